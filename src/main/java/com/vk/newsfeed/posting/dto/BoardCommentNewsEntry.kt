package com.vk.newsfeed.posting.dto

import com.vk.dto.common.Attachment

/** A board topic's comment opened for editing. */
class BoardCommentNewsEntry(topicId: Int, text: String, attachments: List<Attachment>) : CommentNewsEntry(topicId, text, attachments) {
    override val typeId: Int
        get() = 20
}
