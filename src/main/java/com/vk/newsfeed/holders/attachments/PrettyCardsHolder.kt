/*
 * Shows a horizontally scrolling row of cards from a PrettyCardAttachment inside a feed item. The
 * RecyclerView is built in code and given the recycler id so the holder can find it, then wired to
 * a PrettyCardsAdapter, a card decoration and a horizontal LinearLayoutManager. Binding replaces
 * the adapter items only when the attachment brings a different list instance.
 */
package com.vk.newsfeed.holders.attachments

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.newsfeed.PrettyCardDecoration
import com.vk.newsfeed.adapters.PrettyCardsAdapter
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PrettyCardAttachment

class PrettyCardsHolder(parent: ViewGroup) : BaseAttachmentHolder(createCardsView(parent), parent) {

    private val cardsView = itemView.findViewById<RecyclerView>(R.id.recycler)
    private val cardsAdapter = PrettyCardsAdapter()

    init {
        cardsView.adapter = cardsAdapter
        cardsView.addItemDecoration(PrettyCardDecoration())
        cardsView.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onBind(newsEntry: NewsEntry?) {
        val newAttachment = attachment
        if (newAttachment is PrettyCardAttachment) {
            val oldAttachment = cardsAdapter.getItems()
            // Reference comparison: rebinding the same list keeps the scroll position, while a new
            // list is set and the row scrolls back to its first card; other attachment types leave
            // the row untouched.
            if (oldAttachment !== newAttachment.cards) {
                cardsAdapter.setItems(newAttachment.cards)
                cardsView.layoutManager?.scrollToPosition(0)
            }
        }
    }

    companion object {

        private fun createCardsView(parent: ViewGroup): View {
            val view = RecyclerView(parent.context)
            view.id = R.id.recycler
            return view
        }
    }
}
