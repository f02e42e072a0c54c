/*
 * Holds a wall comment attach with its text as content, written after the id, owner id and key;
 * getRemoteId gives the comment's id and getAccessKey its key.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/**
 * A comment on a wall post.
 */
data class AttachWallReply(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val text: String = ""
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachWallReply> = serializerCreator(::AttachWallReply)
    }
}
