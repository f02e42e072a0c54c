package com.vk.im.engine.internal.storage

/** Opens, marks and ends the cache's (nested) transactions. */
interface TransactionHandler {
    fun beginTransaction()
    fun setTransactionSuccessful()
    fun endTransaction()
}
