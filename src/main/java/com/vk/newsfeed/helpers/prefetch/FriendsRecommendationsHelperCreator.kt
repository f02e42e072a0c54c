/*
 * Singleton factory function that returns a fresh FriendsRecommendationsPrefetchHelper on every
 * call.
 */
package com.vk.newsfeed.helpers.prefetch

internal object FriendsRecommendationsHelperCreator : () -> FriendsRecommendationsPrefetchHelper {
    override fun invoke(): FriendsRecommendationsPrefetchHelper {
        return FriendsRecommendationsPrefetchHelper()
    }
}
