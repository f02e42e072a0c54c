/*
 * Draws link rows. It matches only SimpleAttachListItems that wrap an AttachLink, and it builds a
 * LinkViewHolder from the link layout, passing itself to the holder.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ListItemViewHolder
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

/** A link's row (LinkViewHolder): a tap opens the link, a long tap copies it. */
class LinkAttachViewTypeDelegate(val callback: LinkAttachCallback?) : ViewTypeDelegate<SimpleAttachListItem>() {
    /**
     * A SimpleAttachListItem with any other attach type is left to the other delegates.
     */
    override fun isForItem(item: ListItem): Boolean = item is SimpleAttachListItem && item.historyAttach.attach is AttachLink

    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder<SimpleAttachListItem> =
        LinkViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.vkim_history_attaches_link_item, parent, false))
}
