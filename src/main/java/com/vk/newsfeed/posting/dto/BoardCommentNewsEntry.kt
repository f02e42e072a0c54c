/*
 * A board topic's comment for editing, reporting type id 20.
 */
package com.vk.newsfeed.posting.dto

import com.vk.dto.common.Attachment
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/** A board topic's comment opened for editing. */
class BoardCommentNewsEntry(topicId: Int, text: String, attachments: List<Attachment>) : CommentNewsEntry(topicId, text, attachments) {
    override val typeId: Int
        get() = 20

    companion object {
        /**
         * Reads the topic id, text and attachments in the order that CommentNewsEntry.serializeTo
         * writes them; a null text comes back as an empty string.
         */
        @JvmField
        val CREATOR = serializerCreator { BoardCommentNewsEntry(it.readInt(), it.readString() ?: "", it.readModels<Attachment>()) }
    }
}
