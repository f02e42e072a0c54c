package com.vk.newsfeed.posting.dto

import com.vk.dto.common.Attachment

/** A market item's comment opened for editing. */
class MarketCommentNewsEntry(itemId: Int, text: String, attachments: List<Attachment>) : CommentNewsEntry(itemId, text, attachments) {
    override val typeId: Int
        get() = 21
}
