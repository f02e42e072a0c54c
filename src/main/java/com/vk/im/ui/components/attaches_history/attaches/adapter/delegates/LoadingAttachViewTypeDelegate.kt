/*
 * The loading row carries no data, so its holder binds nothing and the layout alone draws it.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.LoadingItem
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ListItemViewHolder
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

/** The progress row under a list while more pages remain. */
class LoadingAttachViewTypeDelegate : ViewTypeDelegate<LoadingItem>() {
    /**
     * Matches by type alone, so any LoadingItem instance takes this row.
     */
    override fun isForItem(item: ListItem): Boolean = item is LoadingItem

    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder<LoadingItem> =
        object : ListItemViewHolder<LoadingItem>(LayoutInflater.from(parent.context).inflate(R.layout.vkim_history_attaches_loading_item, parent, false)) {
            override fun bind(item: LoadingItem) = Unit
        }
}
