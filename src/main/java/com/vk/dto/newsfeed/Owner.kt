package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer

/** The user or community that an entry belongs to: id (negative for communities), name and avatar url. */
data class Owner(val id: Int, val name: String?, val avatar: String?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeString(avatar)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<Owner>() {
            override fun createFromSerializer(s: Serializer) = Owner(s.readInt(), s.readString(), s.readString())
            override fun newArray(size: Int) = arrayOfNulls<Owner>(size)
        }
    }
}
