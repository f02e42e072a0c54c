/*
 * Connects the recommendations adapter back to its holder. A removed profile is dropped from the
 * holder's current item list, and an update republishes that same item through the newsfeed
 * notifier with event code 100.
 */
package com.vk.newsfeed.holders

import com.vk.newsfeed.adapters.ProfilesRecommendationsAdapter
import com.vk.newsfeed.controllers.NewsfeedController
import com.dalsaza.lite.UserProfile

class ProfilesRecommendationsHolderListener(private val holder: ProfilesRecommendationsHolder) : ProfilesRecommendationsAdapter.Listener {
    override fun onProfileRemoved(profile: UserProfile) {
        holder.item.profiles.remove(profile)
    }

    override fun onUpdate() {
        NewsfeedController.notifier.notifyEvent(100, holder.item)
    }
}
