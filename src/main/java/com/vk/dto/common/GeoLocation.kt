package com.vk.dto.common

import com.vk.core.serialize.Serializer

/** A place on the map: its coordinates and, when known, its title and address. */
class GeoLocation(val latitude: Double, val longitude: Double, val title: String?, val address: String?) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeString(latitude.toString())
        s.writeString(longitude.toString())
        s.writeString(title)
        s.writeString(address)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<GeoLocation>() {
            override fun newArray(size: Int) = arrayOfNulls<GeoLocation>(size)
            override fun createFromSerializer(s: Serializer) =
                    GeoLocation(s.readString()!!.toDouble(), s.readString()!!.toDouble(), s.readString(), s.readString())
        }
    }
}
