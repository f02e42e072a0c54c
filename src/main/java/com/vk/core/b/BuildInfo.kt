package com.vk.core.b

import com.vk.core.util.AppContextHolder

/** The app's build, as its package says. */
object BuildInfo {
    val versionName: String
        get() = AppContextHolder.context.packageManager.getPackageInfo(AppContextHolder.context.packageName, 0).versionName ?: ""
}
