package com.vk.analytics.eventtracking

/** Where the app reports its analytics events. */
interface Tracker {
    fun trackEvent(event: Event)
}
