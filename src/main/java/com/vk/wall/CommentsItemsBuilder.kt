package com.vk.wall

import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.g.CommentsAdapter

/** The rows of comments and of a comment's replies; a deleted one says so in its place. */
class CommentsItemsBuilder {
    fun buildItems(comments: List<NewsComment>): MutableList<CommentDisplayItem> =
        comments.mapTo(ArrayList()) { CommentDisplayItem(it, if (it.deleted) CommentsAdapter.typeDeletedByUser else CommentsAdapter.typeComment) }

    fun buildReplyItems(comment: NewsComment, replies: List<NewsComment>): MutableList<CommentDisplayItem> =
        replies.mapTo(ArrayList()) { CommentDisplayItem(it, if (it.deleted) CommentsAdapter.typeDeletedByUser else CommentsAdapter.typeSmallComment) }
}
