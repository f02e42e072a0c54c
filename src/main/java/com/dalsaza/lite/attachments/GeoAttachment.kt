/*
 * Holds a location with its address and writes both to a Serializer, location first. CREATOR reads
 * them back in that same order.
 */
package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.common.GeoLocation

/** A place attached to a post: it goes out as the post's coordinates. */
class GeoAttachment(val location: GeoLocation, val address: String) : Attachment() {
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(location)
        s.writeString(address)
    }

    /**
     * Gives the coordinates as one token, e.g. latitude 55.75 and longitude 37.61 give
     * "geo55.75,37.61".
     */
    override fun toString() = "geo${location.latitude},${location.longitude}"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<GeoAttachment>() {
            override fun newArray(size: Int) = arrayOfNulls<GeoAttachment>(size)
            // A null address read back becomes empty; a missing location throws through !!.
            override fun createFromSerializer(s: Serializer) =
                    GeoAttachment(s.readStreamParcelable<GeoLocation>(GeoLocation::class.java.classLoader)!!, s.readString() ?: "")
        }
    }
}
