package com.vk.im.engine.internal.storage

import org.sqlite.database.sqlite.SQLiteDatabase

/** What the cache's delegates share: the database, the manager and the triggers. */
interface CacheEnvironment {
    val database: SQLiteDatabase
    val storageManager: StorageManager

    fun <T> getTrigger(type: Class<T>): StorageTrigger<T>?
}
