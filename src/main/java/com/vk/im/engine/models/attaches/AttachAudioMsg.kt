/*
 * Holds a voice message attach whose stream form is id, owner id, key, duration and the mp3 link,
 * followed by the local id and sync state.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/**
 * A voice message.
 */
data class AttachAudioMsg(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val duration: Int = 0,
        val linkMp3: String = ""
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readInt(), s.readString()!!) {
        readBase(s)
    }

    /**
     * The order must match the reading constructor: duration as an int, then the link.
     */
    override fun writeContent(s: Serializer) {
        s.writeInt(duration)
        s.writeString(linkMp3)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachAudioMsg> = serializerCreator(::AttachAudioMsg)
    }
}
