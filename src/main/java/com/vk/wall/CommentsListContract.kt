package com.vk.wall

import com.dalsaza.lite.NewsComment

/** A screen that lists comments (the post view, the comment thread) and what its rows ask of it. */
interface CommentsListContract {
    interface Presenter {
        fun isAdmin(): Boolean

        /** The "show more" row: the earlier replies. */
        fun onShowMoreClick(item: CommentDisplayItem)

        /** A comment's replies link: its thread. */
        fun onRepliesClick(comment: NewsComment)

        /** A tap on a comment: its actions (CommentActions). */
        fun onCommentClick(comment: NewsComment)
    }

    interface View {
        fun updateRepliesCount(count: Int)
    }
}
