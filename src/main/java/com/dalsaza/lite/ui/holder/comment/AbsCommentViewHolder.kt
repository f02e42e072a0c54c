package com.dalsaza.lite.ui.holder.comment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.vk.wall.CommentDisplayItem

/** A row of CommentsAdapter made from a layout; it shows one CommentDisplayItem. */
abstract class AbsCommentViewHolder(layout: Int, parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {
    protected var item: CommentDisplayItem? = null

    open fun bind(item: CommentDisplayItem) {
        this.item = item
        onBind(item)
    }

    protected abstract fun onBind(item: CommentDisplayItem)

    /** Marks the row that the screen was opened for. */
    fun highlight() {
        itemView.setBackgroundColor(HIGHLIGHT)
    }

    /** Lets go of the item as the list goes. */
    open fun release() {
        item = null
    }

    companion object {
        private val HIGHLIGHT = Color.rgb(0xff, 0xf4, 0xc2)
    }
}
