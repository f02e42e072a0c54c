/*
 * Reads and writes one nullable set of strings under a fixed key; reads fall back to the default,
 * and writes call apply() on the inherited editor.
 */
package com.vk.core.preference

import android.content.SharedPreferences

internal class StringSetPreference(preferences: SharedPreferences, key: String, defaultValue: Set<String?>?) :
    PreferenceBase<Set<String?>?>(preferences, key, defaultValue) {
    override var value: Set<String?>?
        get() = preferences.getStringSet(key, defaultValue)
        set(value) {
            editor.putStringSet(key, value).apply()
        }
}
