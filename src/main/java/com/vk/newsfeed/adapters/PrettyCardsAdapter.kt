/*
 * Shows a horizontal row of cards, each with a photo, title and price. Each holder is built inline
 * in onCreateViewHolder and filled by bindData through holder.bind. A tap hands the card's link to
 * LinkProcessor.
 */
package com.vk.newsfeed.adapters

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PrettyCardAttachment
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.common.links.LinkProcessor
import com.vk.imageloader.view.VKImageView
import com.vk.lists.SimpleAdapter

/** A row of cards: photo, title and price; a tap opens the card's link. */
class PrettyCardsAdapter : SimpleAdapter<PrettyCardAttachment.Card, RecyclerHolder<PrettyCardAttachment.Card>>() {
    /**
     * Each created holder is an anonymous RecyclerHolder that looks up its three views once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerHolder<PrettyCardAttachment.Card>(R.layout.newsfeed_pretty_card, parent) {
        private val photo = itemView.findViewById<VKImageView>(R.id.pretty_card_photo)
        private val title = itemView.findViewById<TextView>(R.id.pretty_card_title)
        private val price = itemView.findViewById<TextView>(R.id.pretty_card_price)

        init {
            // The listener reads item at tap time, so after a rebind it opens the current card's
            // link.
            itemView.setOnClickListener { LinkProcessor.process(itemView.context, item.linkUrl) }
        }

        override fun bindData(item: PrettyCardAttachment.Card) {
            // The photo view loads from the card's photo value.
            photo.load(item.photo)
            title.text = item.title
            price.text = item.price
        }
    }

    override fun onBindViewHolder(holder: RecyclerHolder<PrettyCardAttachment.Card>, position: Int) {
        // getItem gives the card at the adapter position.
        holder.bind(getItem(position))
    }
}
