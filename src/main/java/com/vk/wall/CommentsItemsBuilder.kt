package com.vk.wall

import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.g.CommentsAdapter

/** The rows of comments and of a comment's replies; a deleted one says so in its place. */
class CommentsItemsBuilder {
    fun buildItems(comments: List<NewsComment>): MutableList<CommentDisplayItem> =
        comments.mapTo(ArrayList()) { CommentDisplayItem(it, if (it.deleted) CommentsAdapter.typeDeletedByUser else CommentsAdapter.typeComment) }

    /** A post's comments, each with the replies that came with it and "show more" under them when it has more. */
    fun buildPostItems(comments: List<NewsComment>): MutableList<CommentDisplayItem> = comments.flatMapTo(ArrayList()) {
        buildItems(listOf(it)) + buildReplyItems(it, it.replies) +
            listOfNotNull(CommentDisplayItem(it, CommentsAdapter.typeShowMoreArrowDown).takeIf { _ -> it.replies.size in 1 until it.repliesCount })
    }

    fun buildReplyItems(comment: NewsComment, replies: List<NewsComment>): MutableList<CommentDisplayItem> =
        replies.mapTo(ArrayList()) { CommentDisplayItem(it, if (it.deleted) CommentsAdapter.typeDeletedByUser else CommentsAdapter.typeSmallComment) }
}
