package com.vk.newsfeed.posting.dto

import com.vk.dto.common.Attachment

/** A wall post's comment opened for editing; its item is the wall's owner. */
class WallCommentNewsEntry(ownerId: Int, text: String, attachments: List<Attachment>) : CommentNewsEntry(ownerId, text, attachments) {
    override val typeId: Int
        get() = 22
}
