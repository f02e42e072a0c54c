package com.vk.menu

import com.dalsaza.lite.data.ApiApplication

/** The apps of the side menu, kept until an app joins or leaves the menu. */
object MenuAppsCache {
    @Volatile
    @JvmStatic
    var apps: List<ApiApplication>? = null

    @JvmStatic
    fun invalidate() {
        apps = null
    }
}
