/*
 * Holds a track attach; the stream carries id, owner id and key, then artist, title, duration and
 * url, then the base fields.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/**
 * A music track.
 */
data class AttachAudio(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val artist: String = "",
        val title: String = "",
        val duration: Int = 0,
        val url: String = ""
) : BaseAttachWithId() {

    /**
     * Reads in the exact order serializeTo writes, so a new field must go in the same place both
     * in writeContent and here.
     */
    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readString()!!, s.readInt(), s.readString()!!) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeString(artist)
        s.writeString(title)
        s.writeInt(duration)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachAudio> = serializerCreator(::AttachAudio)
    }
}
