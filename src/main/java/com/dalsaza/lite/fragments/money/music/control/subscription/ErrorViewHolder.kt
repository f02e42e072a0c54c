/*
 * Shows a Throwable's message as the error text and runs the given callback on each tap of the
 * link, whose listener is set once when the holder is created.
 */
package com.dalsaza.lite.fragments.money.music.control.subscription

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R.id
import com.dalsaza.lite.R.layout
import com.vk.music.ui.common.MusicViewHolder

/** The subscription failed to load: the error, and a link that tries again. */
internal class ErrorViewHolder(parent: ViewGroup, onErrorLinkClicked: () -> Unit) : MusicViewHolder<Throwable>(layout.music_subscription_error_item, parent) {
    private val textView = itemView.findViewById<TextView>(id.music_subscription_error_text)

    init {
        itemView.findViewById<TextView>(id.music_subscription_error_link).setOnClickListener { onErrorLinkClicked() }
    }

    override fun bind(item: Throwable) {
        // A throwable with no message sets null, and the TextView shows no text.
        textView.text = item.message
    }
}
