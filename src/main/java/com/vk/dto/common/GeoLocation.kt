/*
 * A place with an id, coordinates, a title and an address, carried through a Serializer.
 * serializeTo and CREATOR must keep the same field order. The coordinates travel as strings, not
 * as numbers.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer

/** A place on the map: its id (-1 when no place was found), coordinates, title and address. */
class GeoLocation(
        val id: Int = 0,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val title: String? = null,
        val address: String? = null
) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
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
                    GeoLocation(s.readInt(), s.readString()!!.toDouble(), s.readString()!!.toDouble(), s.readString(), s.readString())
        }
    }
}
