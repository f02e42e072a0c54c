/*
 * Holds a playlist attach with title and description as content, and getRemoteId returns its id.
 * Both fields are strings read back to back, so writeContent and the reading constructor must keep
 * them in one order.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/**
 * A music playlist.
 */
data class AttachPlaylist(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val title: String = "",
        val description: String = ""
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readString()!!) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeString(title)
        s.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachPlaylist> = serializerCreator(::AttachPlaylist)
    }
}
