package com.dalsaza.lite.ui.holder.comment

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.wall.CommentDisplayItem

/** A row of one line of text in place of a comment; a tap does what the row offers. */
abstract class NoticeCommentHolder(parent: ViewGroup, private val textRes: Int) : AbsCommentViewHolder(R.layout.wall_notice_holder, parent) {
    init {
        itemView.setOnClickListener { item?.let { onClick(it) } }
    }

    override fun onBind(item: CommentDisplayItem) {
        (itemView as TextView).setText(textRes)
    }

    protected open fun onClick(item: CommentDisplayItem) {
    }
}
