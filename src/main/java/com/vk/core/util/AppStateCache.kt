package com.vk.core.util

import android.os.Bundle

/**
 * Keeps objects too large for a screen's arguments in memory while the app runs: [put] stores one
 * and writes its key into the arguments, [get] finds it again from them.
 */
object AppStateCache {
    private const val KEY = "app_state_cache_key"
    private val values = HashMap<String, Any>()

    fun put(args: Bundle, key: String, value: Any) {
        values[key] = value
        args.putString(KEY, key)
    }

    fun get(args: Bundle?): Any? = args?.getString(KEY)?.let { values[it] }
}
