/*
 * A market item's comment for editing, reporting type id 21.
 */
package com.vk.newsfeed.posting.dto

import com.vk.dto.common.Attachment
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/** A market item's comment opened for editing. */
class MarketCommentNewsEntry(itemId: Int, text: String, attachments: List<Attachment>) : CommentNewsEntry(itemId, text, attachments) {
    override val typeId: Int
        get() = 21

    companion object {
        /**
         * Reads the item id, text and attachments in the order that CommentNewsEntry.serializeTo
         * writes them; a null text comes back as an empty string.
         */
        @JvmField
        val CREATOR = serializerCreator { MarketCommentNewsEntry(it.readInt(), it.readString() ?: "", it.readModels<Attachment>()) }
    }
}
