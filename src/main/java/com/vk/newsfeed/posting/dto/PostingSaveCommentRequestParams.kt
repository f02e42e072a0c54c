package com.vk.newsfeed.posting.dto

import com.vk.dto.common.Attachment
import com.dalsaza.lite.api.board.BoardComment

/** What an edited board or market comment is saved with. */
class PostingSaveCommentRequestParams(
        val text: String,
        val itemId: Int,
        val attachments: List<Attachment>,
        val comment: BoardComment?,
        val entry: CommentNewsEntry?
)
