/*
 * Prefetches one image per post, the owner's avatar; entries that are not Ownable, or have no
 * owner, yield null.
 */
package com.vk.newsfeed.helpers.prefetch

import com.vk.dto.newsfeed.Ownable
import com.dalsaza.lite.ui.posts.PostDisplayItem

class HeaderPrefetchHelper : PrefetchHelper() {
    override fun countItems(displayItem: PostDisplayItem): Int {
        return 1
    }

    override fun getImageUrl(displayItem: PostDisplayItem, index: Int): String? {
        return (displayItem.entry as? Ownable)?.owner?.avatar
    }
}
