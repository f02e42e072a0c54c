/*
 * Holds the given storage manager and database, and gets triggers from the factory.
 */
package com.vk.im.engine.internal.storage

import org.sqlite.database.sqlite.SQLiteDatabase

class CacheEnvironmentImpl(
    override val storageManager: StorageManager,
    override val database: SQLiteDatabase,
    private val triggerFactory: StorageTriggerFactory
) : CacheEnvironment {
    /**
     * Asks the factory on every call; nothing is kept.
     */
    override fun <T> getTrigger(type: Class<T>): StorageTrigger<T>? = triggerFactory.create(type)
}
