package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A music list's row, bound to one item. */
abstract class MusicViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** A row made from the layout. */
    constructor(layout: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    abstract fun bind(item: T)
}
