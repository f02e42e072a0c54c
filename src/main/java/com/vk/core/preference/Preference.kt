package com.vk.core.preference

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.vk.core.util.AppContextHolder

/** The app's shared preferences. */
object Preference {
    @JvmStatic
    fun defaultPrefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)

    /** A flag kept in the named preferences file; false until set. */
    @JvmStatic
    fun getBoolean(prefs: String, key: String): Boolean = named(prefs).getBoolean(key, false)

    @JvmStatic
    fun putBoolean(prefs: String, key: String, value: Boolean) = named(prefs).edit().putBoolean(key, value).apply()

    private fun named(prefs: String) = AppContextHolder.context.getSharedPreferences(prefs, Context.MODE_PRIVATE)
}
