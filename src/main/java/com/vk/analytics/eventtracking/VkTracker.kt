package com.vk.analytics.eventtracking

import com.dalsaza.lite.utils.L

/**
 * The app's tracker of events and failures. Stand-in: the analytics service is not rebuilt, so a
 * reported event or throwable goes to the app's log.
 */
object VkTracker : Tracker {
    override fun trackEvent(event: Event) {
        L.d("tracked event", event)
    }

    fun logException(t: Throwable) {
        L.error(t, "tracked exception")
    }
}
