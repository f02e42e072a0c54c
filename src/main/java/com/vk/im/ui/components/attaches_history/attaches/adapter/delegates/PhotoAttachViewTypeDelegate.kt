/*
 * Photo cells: matches SimpleAttachListItems that wrap an AttachImage, binds the image into the
 * cell's FrescoImageView, and sends the tapped position to callback.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.components.attaches_history.attaches.vc.PhotoAttachCallback
import com.vk.im.ui.views.FrescoImageView
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ListItemViewHolder
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

/** A photo's cell; a tap shows the photos from it. */
class PhotoAttachViewTypeDelegate : ViewTypeDelegate<SimpleAttachListItem>() {
    /**
     * Set through PhotoAttachAdapter.setCallback and read on each tap, so while it is null, taps
     * are dropped.
     */
    var callback: PhotoAttachCallback? = null

    override fun isForItem(item: ListItem): Boolean = item is SimpleAttachListItem && item.historyAttach.attach is AttachImage

    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder<SimpleAttachListItem> =
        object : ListItemViewHolder<SimpleAttachListItem>(LayoutInflater.from(parent.context).inflate(R.layout.vkim_history_attaches_photo_item, parent, false)) {
            // The photo layout's root view must be a FrescoImageView, or this cast throws.
            override fun bind(item: SimpleAttachListItem) {
                (itemView as FrescoImageView).setRemoteImage((item.historyAttach.attach as AttachImage).images)
                // adapterPosition is read at tap time, so it follows moves made since binding. It
                // is RecyclerView.NO_POSITION (-1) if the holder is no longer in the adapter.
                itemView.setOnClickListener { callback?.onPhotoClick(adapterPosition) }
            }
        }
}
