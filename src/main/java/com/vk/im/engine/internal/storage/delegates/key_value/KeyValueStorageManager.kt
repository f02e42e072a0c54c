/*
 * Keeps string values by key in the value_simple column of key_value. Longs are stored as their
 * decimal text.
 */
package com.vk.im.engine.internal.storage.delegates.key_value

import com.vk.im.engine.internal.storage.CacheEnvironment

/** The cache's key_value table: small settings and sync markers. */
class KeyValueStorageManager(private val env: CacheEnvironment) {

    fun getString(key: String): String? =
        env.database.rawQuery("SELECT value_simple FROM key_value WHERE key = ?", arrayOf(key)).use {
            // Returns null both for a missing key and for a stored null value.
            if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null
        }

    fun putString(key: String, value: String?) {
        // REPLACE overwrites an existing key. A null value is stored as SQL NULL, which getString
        // reads back as null.
        env.database.execSQL("REPLACE INTO key_value (key, value_simple) VALUES (?, ?)", arrayOf<Any?>(key, value))
    }

    /**
     * A stored value that is not a number, such as "12a", reads as null.
     */
    fun getLong(key: String): Long? = getString(key)?.toLongOrNull()

    fun putLong(key: String, value: Long) = putString(key, value.toString())

    fun remove(key: String) {
        env.database.execSQL("DELETE FROM key_value WHERE key = ?", arrayOf<Any?>(key))
    }
}
