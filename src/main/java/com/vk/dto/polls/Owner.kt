/*
 * Holds a user shown with a poll and moves it through a Serializer stream. serializeTo writes id,
 * name and imageUrl in the same order that CREATOR reads them back, so the two must change
 * together.
 */
package com.vk.dto.polls

import com.vk.core.serialize.Serializer

/** A user shown with a poll: id, name and photo url. */
class Owner(val id: Int, val name: String?, val imageUrl: String?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<Owner>() {
            override fun newArray(size: Int) = arrayOfNulls<Owner>(size)
            override fun createFromSerializer(s: Serializer) = Owner(s.readInt(), s.readString(), s.readString())
        }
    }
}
