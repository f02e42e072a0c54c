package com.vk.webapp.commands

import android.content.Context
import com.vk.core.util.AppContextHolder

/** What the user let a web app have, kept per app in the preferences. */
class VkUiPermissionsHandler(private val appId: Int) {
    enum class Permissions { PHONE }

    private val prefs get() = AppContextHolder.context.getSharedPreferences("vk_ui_permissions", Context.MODE_PRIVATE)

    fun isGranted(permission: Permissions) = prefs.getBoolean("${appId}_${permission.name}", false)

    fun grant(permission: Permissions) = prefs.edit().putBoolean("${appId}_${permission.name}", true).apply()
}
