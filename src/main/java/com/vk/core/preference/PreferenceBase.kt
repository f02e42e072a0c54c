package com.vk.core.preference

import android.content.SharedPreferences

/** One value stored under [key], read back as [defaultValue] while unset. */
internal abstract class PreferenceBase<T>(protected val preferences: SharedPreferences, protected val key: String, protected val defaultValue: T) {
    protected val editor: SharedPreferences.Editor
        get() = preferences.edit()

    abstract var value: T
}
