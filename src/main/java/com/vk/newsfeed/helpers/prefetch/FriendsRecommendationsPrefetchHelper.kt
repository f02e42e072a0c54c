/*
 * Supplies prefetch data for profile recommendation entries: the item count is the number of
 * recommended profiles, and each index maps to that profile's photo.
 */
package com.vk.newsfeed.helpers.prefetch

import com.vk.dto.newsfeed.entries.ProfilesRecommendations
import com.dalsaza.lite.ui.posts.PostDisplayItem

class FriendsRecommendationsPrefetchHelper : PrefetchHelper() {
    override fun countItems(displayItem: PostDisplayItem): Int {
        return (displayItem.entry as? ProfilesRecommendations)?.profiles?.size ?: 0
    }

    override fun getImageUrl(displayItem: PostDisplayItem, index: Int): String? {
        // An index past the list, or an entry that is not ProfilesRecommendations, gives null.
        return (displayItem.entry as? ProfilesRecommendations)?.profiles?.getOrNull(index)?.photo
    }
}
