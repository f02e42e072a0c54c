/*
 * Gives the installed package's version name, or an empty string when it has none.
 */
package com.vk.core.b

import com.vk.core.util.AppContextHolder

/** The installed app's build. */
object BuildInfo {
    val versionName: String
        get() = AppContextHolder.context.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""
}
