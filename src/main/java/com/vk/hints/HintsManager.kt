package com.vk.hints

import com.vk.core.preference.Preference

/** The one-time hints: each (by its key) shows until it has been shown once. */
object HintsManager {
    private const val PREFS = "hints"

    fun shouldShow(key: String): Boolean = !Preference.getBoolean(PREFS, key)

    fun markShown(key: String) = Preference.putBoolean(PREFS, key, true)
}
