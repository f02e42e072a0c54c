package com.vk.core.preference

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.vk.core.util.AppContextHolder

/** The app's shared preferences. */
object Preference {
    @JvmStatic
    fun defaultPrefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
}
