package com.dalsaza.lite.ui.holder.comment

import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.wall.CommentDisplayItem
import com.vk.wall.CommentsListContract

/** The row under a comment's replies that leads to its whole thread. */
class ReplyBarHolder(parent: ViewGroup, private val presenter: CommentsListContract.Presenter) :
    NoticeCommentHolder(parent, R.string.comment_reply) {
    override fun onClick(item: CommentDisplayItem) = presenter.onRepliesClick(item.comment)
}
