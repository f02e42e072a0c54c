/*
 * Fills a comment row from the comment inside each bound CommentDisplayItem and sends taps on the
 * row or on its replies link to the presenter. The click listeners are set once and read whichever
 * item was bound last, so after release clears it a tap does nothing. onBind never touches the
 * admin mark, so a reused row keeps its old mark until setAdmin is called again.
 */
package com.dalsaza.lite.ui.holder.comment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.wall.CommentDisplayItem
import com.vk.wall.CommentsListContract

/**
 * A comment: its author, text and, when it has any, the link to its replies. An administrator of
 * the wall sees a mark on each row.
 */
open class BaseCommentViewHolder(layout: Int, parent: ViewGroup, private val presenter: CommentsListContract.Presenter) :
    AbsCommentViewHolder(layout, parent) {
    private val name = itemView.findViewById<TextView>(R.id.comment_name)
    private val text = itemView.findViewById<TextView>(R.id.comment_text)
    private val replies = itemView.findViewById<TextView>(R.id.comment_replies)
    private val admin = itemView.findViewById<View>(R.id.comment_admin)

    init {
        replies.setOnClickListener { item?.let { presenter.onRepliesClick(it.comment) } }
        itemView.setOnClickListener { item?.let { presenter.onCommentClick(it.comment) } }
    }

    override fun onBind(item: CommentDisplayItem) {
        val comment = item.comment
        name.text = comment.name
        text.text = comment.text
        // With repliesCount 0 the link is hidden; with 3 it shows the plural string's form for 3.
        replies.visibility = if (comment.repliesCount > 0) View.VISIBLE else View.GONE
        replies.text = itemView.resources.getQuantityString(R.plurals.comment_replies, comment.repliesCount, comment.repliesCount)
    }

    fun setAdmin(isAdmin: Boolean) {
        admin.visibility = if (isAdmin) View.VISIBLE else View.GONE
    }
}
