/*
 * Reads and writes one nullable string under a fixed key; reads fall back to the default, and
 * writes call apply() on the inherited editor.
 */
package com.vk.core.preference

import android.content.SharedPreferences

internal class StringPreference(preferences: SharedPreferences, key: String, defaultValue: String?) :
    PreferenceBase<String?>(preferences, key, defaultValue) {
    override var value: String?
        get() = preferences.getString(key, defaultValue)
        set(value) {
            editor.putString(key, value).apply()
        }
}
