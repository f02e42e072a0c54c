package com.vk.lifecycle

import com.vk.common.AppStateTracker

/** The app's place in the foreground, as AppStateTracker follows its activities. */
object AppLifecycleDispatcher {

    /** True while one of the app's activities is resumed. */
    val isForeground: Boolean
        get() = AppStateTracker.getCurrentContext() != null
}
