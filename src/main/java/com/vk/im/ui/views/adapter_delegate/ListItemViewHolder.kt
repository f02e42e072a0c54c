package com.vk.im.ui.views.adapter_delegate

import android.support.v7.widget.RecyclerView
import android.view.View

/** A row's holder: it shows the row's item. */
abstract class ListItemViewHolder<T : ListItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T)
}
