/*
 * Passes each TransactionHandler call straight to the wrapped SQLiteDatabase, so callers pair
 * begin, mark and end as that database requires.
 */
package com.vk.im.engine.internal.storage

import org.sqlite.database.sqlite.SQLiteDatabase

class TransactionHandlerImpl(private val database: SQLiteDatabase) : TransactionHandler {
    override fun beginTransaction() = database.beginTransaction()
    override fun setTransactionSuccessful() = database.setTransactionSuccessful()
    override fun endTransaction() = database.endTransaction()
}
