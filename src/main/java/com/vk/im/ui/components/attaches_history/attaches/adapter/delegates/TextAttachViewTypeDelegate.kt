package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ListItemViewHolder
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

/** A row of one line of text for the items of type [T]; a tap hands the item and its row on. */
class TextAttachViewTypeDelegate<T : ListItem>(
    private val type: Class<T>,
    private val text: (T) -> CharSequence,
    private val onClick: (T, Int, android.view.View) -> Unit
) : ViewTypeDelegate<T>() {
    override fun isForItem(item: ListItem): Boolean = type.isInstance(item)

    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder<T> =
        object : ListItemViewHolder<T>(LayoutInflater.from(parent.context).inflate(R.layout.vkim_history_attaches_text_item, parent, false)) {
            override fun bind(item: T) {
                itemView.findViewById<TextView>(R.id.vkim_title).text = text(item)
                itemView.setOnClickListener { onClick(item, adapterPosition, itemView) }
            }
        }
}
