/*
 * Singleton factory function returning a new PrettyCardsPrefetchHelper per call.
 */
package com.vk.newsfeed.helpers.prefetch

internal object PrettyCardsHelperCreator : () -> PrettyCardsPrefetchHelper {
    override fun invoke(): PrettyCardsPrefetchHelper {
        return PrettyCardsPrefetchHelper()
    }
}
