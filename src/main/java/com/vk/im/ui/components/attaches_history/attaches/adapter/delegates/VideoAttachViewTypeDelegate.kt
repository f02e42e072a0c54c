/*
 * Matches SimpleAttachListItems that wrap an AttachVideo, and binds each to a row whose title
 * shows the video's title and whose row and menu button both report to callback.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ListItemViewHolder
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

/** A video's row: its title, a tap opens it, its menu button shows its menu. */
class VideoAttachViewTypeDelegate : ViewTypeDelegate<SimpleAttachListItem>() {
    /**
     * Read on each tap; null drops taps.
     */
    var callback: VideoAttachCallback? = null

    override fun isForItem(item: ListItem): Boolean = item is SimpleAttachListItem && item.historyAttach.attach is AttachVideo

    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder<SimpleAttachListItem> =
        object : ListItemViewHolder<SimpleAttachListItem>(LayoutInflater.from(parent.context).inflate(R.layout.vkim_history_attaches_video_item, parent, false)) {
            override fun bind(item: SimpleAttachListItem) {
                // The hard cast relies on isForItem having accepted only rows that wrap an
                // AttachVideo.
                val video = item.historyAttach.attach as AttachVideo
                itemView.findViewById<TextView>(R.id.vkim_title).text = video.title
                // Listeners are set again on every bind, so a recycled row reports the video it
                // now shows.
                itemView.setOnClickListener { callback?.onVideoClick(video) }
                // it is the menu button's view, handed on with the video.
                itemView.findViewById<android.view.View>(R.id.vkim_menu).setOnClickListener { callback?.onVideoMenuClick(it, video) }
            }
        }
}
