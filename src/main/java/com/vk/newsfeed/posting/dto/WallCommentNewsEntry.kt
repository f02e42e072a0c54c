package com.vk.newsfeed.posting.dto

import com.vk.dto.common.Attachment
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/** A wall post's comment opened for editing; its item is the wall's owner. */
class WallCommentNewsEntry(ownerId: Int, text: String, attachments: List<Attachment>) : CommentNewsEntry(ownerId, text, attachments) {
    override val typeId: Int
        get() = 22

    companion object {
        @JvmField
        val CREATOR = serializerCreator { WallCommentNewsEntry(it.readInt(), it.readString() ?: "", it.readModels<Attachment>()) }
    }
}
