package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView
import android.view.View

/** A music list's row, bound to one item. */
abstract class MusicViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T)
}
