/*
 * Binds one link row of the attachment history. It shows the preview image when the link has one,
 * the title and URL, and the first letter of the URL's host as thumbnail text. Taps and long
 * presses go to the callback held by the owning delegate.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.FrescoImageView
import com.vk.im.ui.views.adapter_delegate.ListItemViewHolder

class LinkViewHolder(private val owner: LinkAttachViewTypeDelegate, itemView: View)
    : ListItemViewHolder<SimpleAttachListItem>(itemView) {
    private val image = itemView.findViewById<FrescoImageView>(R.id.vkim_image)
    private val title = itemView.findViewById<TextView>(R.id.vkim_title)
    private val link = itemView.findViewById<TextView>(R.id.vkim_link)
    private val thumbText = itemView.findViewById<TextView>(R.id.vkim_thumb_text)

    override fun bind(item: SimpleAttachListItem) {
        // The cast needs the item to hold an AttachLink, and any other attach type throws
        // ClassCastException.
        val attach = item.historyAttach.attach as AttachLink

        if (attach.hasImage) {
            image.visibility = View.VISIBLE
            image.setRemoteImage(attach.imageList)
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the layout.
            image.visibility = View.INVISIBLE
        }

        title.text = attach.title
        link.text = attach.url
        // First letter of the link's host, shown in place of a missing preview
        val firstLetter = try {
            // A null host or an empty host throws here and is caught, which leaves the thumbnail
            // text empty.
            Uri.parse(attach.url).host[0].toString().uppercase()
        } catch (ex: Exception) {
            ""
        }
        thumbText.text = firstLetter

        // The listeners are set again on each bind so that a recycled holder acts on the current
        // attach, and the null-safe call does nothing when no callback is set.
        itemView.setOnClickListener {
            owner.callback?.onLinkClick(attach)
        }
        itemView.setOnLongClickListener {
            owner.callback?.onLinkLongClick(attach)
            // Returning true marks the long press as consumed.
            true
        }
    }
}
