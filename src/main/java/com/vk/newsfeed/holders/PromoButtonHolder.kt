/*
 * Shows a promo block: a title, a text and a button that opens the block's link. Each bind first
 * writes the row's adapter position and the post interaction's source into the item's tracking
 * data, then reports a view, so every rebind reports another view.
 */
package com.vk.newsfeed.holders

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.common.links.LinkProcessor
import com.vk.dto.newsfeed.entries.PromoButton

/** A promo button block: its title, text and button, which opens the link; its view and the tap are tracked. */
class PromoButtonHolder(parent: ViewGroup) : BaseNewsEntryHolder<PromoButton>(R.layout.newsfeed_promo_button, parent) {
    private val title = itemView.findViewById<TextView>(R.id.promo_title)
    private val text = itemView.findViewById<TextView>(R.id.promo_text)
    private val button = itemView.findViewById<Button>(R.id.promo_button)

    init {
        button.setOnClickListener {
            val promo = item
            // The click is reported before the link opens, using the item read at tap time.
            PromoButtonTracker.trackClick(promo)
            LinkProcessor.process(itemView.context, promo.url)
        }
    }

    override fun bind(item: PromoButton) {
        title.text = item.title
        text.text = item.text
        button.text = item.buttonTitle
        item.trackData.listPosition = adapterPosition
        // When getPostInteract() returns null, the referer is set to null.
        item.trackData.referer = getPostInteract()?.source
        PromoButtonTracker.trackView(item)
    }
}
