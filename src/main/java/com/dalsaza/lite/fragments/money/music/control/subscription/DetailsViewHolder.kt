/*
 * Two-line recycler row for a pair of strings: bind() puts the first string into the title view
 * and the second into the text view below it, with no formatting or null checks.
 */
package com.dalsaza.lite.fragments.money.music.control.subscription

import android.view.ViewGroup
import android.widget.TextView
import com.vk.music.ui.common.MusicViewHolder
import com.dalsaza.lite.R.id
import com.dalsaza.lite.R.layout

internal class DetailsViewHolder(parent: ViewGroup) : MusicViewHolder<Pair<String, String>>(layout.music_subscription_details_two_lines_item, parent) {

    private val titleView = itemView.findViewById<TextView>(id.details_item_title)
    private val contentView = itemView.findViewById<TextView>(id.details_item_text)

    override fun bind(item: Pair<String, String>) {
        titleView.text = item.first
        contentView.text = item.second
    }
}
