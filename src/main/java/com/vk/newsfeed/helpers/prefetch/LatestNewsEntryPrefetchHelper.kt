package com.vk.newsfeed.helpers.prefetch

import com.vk.core.util.Screen
import com.vk.dto.newsfeed.entries.LatestNewsItem
import com.dalsaza.lite.ui.posts.PostDisplayItem

class LatestNewsEntryPrefetchHelper : PrefetchHelper() {
    override fun countItems(displayItem: PostDisplayItem): Int {
        return 1
    }

    override fun getImageUrl(displayItem: PostDisplayItem, index: Int): String? {
        // Picks the image size for 64 dp, in pixels for this screen (Image.getImageByWidth); null if
        // the entry has no image.
        return (displayItem.entry as? LatestNewsItem)?.image?.urlForWidth(Screen.dp(64f))
    }
}
