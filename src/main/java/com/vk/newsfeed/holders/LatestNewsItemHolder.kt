/*
 * Shows one news article's picture and title, and opens its link on a tap.
 */
package com.vk.newsfeed.holders

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.common.links.LinkProcessor
import com.vk.core.util.Screen
import com.vk.dto.newsfeed.entries.LatestNewsItem
import com.vk.imageloader.view.VKImageView

/** An article of the latest news block: its picture and title; a tap opens the article. */
class LatestNewsItemHolder(parent: ViewGroup) : BaseNewsEntryHolder<LatestNewsItem>(R.layout.newsfeed_latest_news_item, parent) {
    private val image = itemView.findViewById<VKImageView>(R.id.latest_news_image)
    private val title = itemView.findViewById<TextView>(R.id.latest_news_title)

    init {
        // The listener reads item when tapped rather than when set, so this one listener follows
        // each rebind to a new article.
        itemView.setOnClickListener { LinkProcessor.process(itemView.context, item.url) }
    }

    override fun bind(item: LatestNewsItem) {
        // Asks for the picture at the width Screen.dp(64f) returns; an article with no image
        // passes null to load.
        image.load(item.image?.urlForWidth(Screen.dp(64f)))
        title.text = item.title
    }
}
