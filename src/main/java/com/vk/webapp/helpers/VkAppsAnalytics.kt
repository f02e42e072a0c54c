package com.vk.webapp.helpers

import com.dalsaza.lite.utils.L

/** A web app's events (such as a permission sheet shown, allowed or denied); they go to the app's log. */
class VkAppsAnalytics(private val appId: Int) {
    fun logEvent(event: String, action: String) = L.d("vk_apps", appId, event, action)
}
