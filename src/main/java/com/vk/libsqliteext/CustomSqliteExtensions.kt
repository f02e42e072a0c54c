package com.vk.libsqliteext

import android.database.Cursor
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteStatement

/**
 * Binds Kotlin values to a compiled statement: a null binds SQL NULL, a Boolean binds 1 or 0.
 */
object CustomSqliteExtensions {
    @JvmStatic
    fun bind(statement: SQLiteStatement, index: Int, value: Int) = statement.bindLong(index, value.toLong())

    @JvmStatic
    fun bind(statement: SQLiteStatement, index: Int, value: Int?) = statement.bindIntOrNull(index, value)

    @JvmStatic
    fun bind(statement: SQLiteStatement, index: Int, value: Long?) =
            if (value == null) statement.bindNull(index) else statement.bindLong(index, value)

    @JvmStatic
    fun bind(statement: SQLiteStatement, index: Int, value: Boolean?) =
            if (value == null) statement.bindNull(index) else statement.bindLong(index, if (value) 1L else 0L)

    @JvmStatic
    fun bind(statement: SQLiteStatement, index: Int, value: String?) =
            if (value == null) statement.bindNull(index) else statement.bindString(index, value)

    @JvmStatic
    fun bind(statement: SQLiteStatement, index: Int, value: ByteArray?) =
            if (value == null) statement.bindNull(index) else statement.bindBlob(index, value)
}

fun SQLiteStatement.bindInt(index: Int, value: Int) = bindLong(index, value.toLong())

fun SQLiteStatement.bindIntOrNull(index: Int, value: Int?) =
        if (value == null) bindNull(index) else bindInt(index, value)

/** The caller closes the cursor. */
fun SQLiteDatabase.selectQuery(sql: String): Cursor = rawQuery(sql, null)

/**
 * Runs [action] in a transaction that commits only if it returns normally; if it throws, the
 * transaction rolls back and the exception propagates.
 */
fun <R> SQLiteDatabase.inTransaction(action: SQLiteDatabase.() -> R): R {
    beginTransaction()
    try {
        val result = action()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}
