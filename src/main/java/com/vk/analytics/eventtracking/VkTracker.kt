package com.vk.analytics.eventtracking

import com.dalsaza.lite.utils.L

/**
 * The app's tracker of failures. Stand-in: the analytics service is not rebuilt, so a reported
 * throwable goes to the app's log.
 */
object VkTracker {
    fun logException(t: Throwable) {
        L.error(t, "tracked exception")
    }
}
