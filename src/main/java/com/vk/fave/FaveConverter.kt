package com.vk.fave

import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveItem

/** Turns faves into the entries that the feed's lists show. */
object FaveConverter {
    /** A faved post as a feed entry, its text truncated or in full; null for the kinds the lists don't show. */
    @JvmStatic
    fun toNewsEntry(item: FaveItem, truncateText: Boolean): NewsEntry? {
        val content = item.content ?: return null
        if (item.type != "post") {
            return null
        }
        return Post.parse(content, item.owners).also {
            it.isFaved = true
            it.textSettings.setTruncated(truncateText)
        }
    }
}
