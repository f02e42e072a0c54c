/*
 * Helpers that read typed values from a Cursor and maintain an SQLiteDatabase. Helpers that take a
 * column name resolve it with getColumnIndexOrThrow, so an unknown column throws
 * IllegalArgumentException. The nullable variants check isNull before reading. The first*OrNull
 * extensions read column 0 of the first row, return null for an empty result, and close the cursor
 * even when the read throws. transaction runs an action that is committed only if it returns
 * normally, and the drop helpers use it.
 */
package com.vk.core.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

fun getBoolean(c: Cursor, column: String): Boolean? {
    // SQL NULL gives null, and any nonzero integer gives true.
    return if (isColumnNull(c, column)) null else getBooleanByColumn(c, column)
}

fun SQLiteDatabase.rawQuery(sql: String): Cursor {
    return rawQuery(sql, null)
}

fun Cursor.countAndClose(): Int {
    // The count is read before closing, because a closed cursor can no longer be queried.
    val count = getCount()
    close()
    return count
}

fun getBoolean(c: Cursor, index: Int): Boolean {
    // Any nonzero value is true, so both 2 and -1 read as true.
    return c.getInt(index) != 0
}

fun getInt(cursor: Cursor, column: String): Int? {
    return getInt(cursor, cursor.getColumnIndexOrThrow(column))
}

fun getIntByColumn(c: Cursor, column: String): Int {
    return c.getInt(c.getColumnIndexOrThrow(column))
}

fun SQLiteDatabase.dropAll() {
    // dropAllTables opens its own transaction, which nests inside this one.
    transaction {
        dropAllTables()
    }
}

// Android's and SQLite's own bookkeeping tables are kept.
fun SQLiteDatabase.dropAllTables() {
    transaction {
        getTableNames().filter {
            it != "android_metadata" && it != "sqlite_sequence"
        }.forEach {
            // IF EXISTS keeps a table that is already gone from throwing.
            execSQL("DROP TABLE IF EXISTS $it")
        }
    }
}

fun isColumnNull(c: Cursor, column: String): Boolean {
    return c.isNull(c.getColumnIndexOrThrow(column))
}

fun Cursor.firstIntOrNull(): Int? {
    try {
        // moveToFirst is false on an empty cursor, which gives null.
        return if (moveToFirst()) getInt(0) else null
    } finally {
        close()
    }
}

fun Cursor.firstIntOrDefault(defaultValue: Int): Int {
    return firstIntOrNull() ?: defaultValue
}

fun getBlob(cursor: Cursor, column: String): ByteArray? {
    return getBlob(cursor, cursor.getColumnIndexOrThrow(column))
}

fun getBlobByColumn(c: Cursor, column: String): ByteArray {
    return c.getBlob(c.getColumnIndexOrThrow(column))
}

fun Cursor.firstStringOrNull(): String? {
    try {
        return if (moveToFirst()) getString(0) else null
    } finally {
        close()
    }
}

fun getNullableLong(c: Cursor, column: String): Long? {
    return if (isColumnNull(c, column)) null else getLong(c, column)
}

fun isColumnNotNull(c: Cursor, column: String): Boolean {
    return !isColumnNull(c, column)
}

fun getBooleanByColumn(c: Cursor, column: String): Boolean {
    return getBoolean(c, c.getColumnIndexOrThrow(column))
}

fun Cursor.firstLongOrNull(): Long? {
    try {
        return if (moveToFirst()) getLong(0) else null
    } finally {
        close()
    }
}

fun getBlob(cursor: Cursor, index: Int): ByteArray? {
    return if (cursor.isNull(index)) null else cursor.getBlob(index)
}

fun Cursor.firstBooleanOrNull(): Boolean? {
    try {
        return if (moveToFirst()) getInt(0) != 0 else null
    } finally {
        close()
    }
}

fun Cursor.firstBlobOrNull(): ByteArray? {
    try {
        // Uses the top-level getBlob helper, so a NULL cell returns null, the same as an empty
        // result.
        return if (moveToFirst()) getBlob(this, 0) else null
    } finally {
        close()
    }
}

fun getInt(cursor: Cursor, index: Int): Int? {
    return if (cursor.isNull(index)) null else cursor.getInt(index)
}

fun getString(c: Cursor, column: String): String {
    return c.getString(c.getColumnIndexOrThrow(column))
}

fun getNullableString(c: Cursor, column: String): String? {
    return if (isColumnNull(c, column)) null else c.getString(c.getColumnIndexOrThrow(column))
}

fun SQLiteDatabase.getTableNames(): List<String> {
    val cursor = rawQuery("SELECT name FROM sqlite_master WHERE type='table'")
    // getCount is used only to size the list up front.
    val names = ArrayList<String>(cursor.getCount())
    try {
        if (cursor.moveToFirst()) {
            // Visits each row in order until the cursor passes the last one.
            while (!cursor.isAfterLast) {
                names.add(cursor.getString(0))
                cursor.moveToNext()
            }
        }
    } finally {
        cursor.close()
    }
    return names
}

fun getLong(c: Cursor, column: String): Long {
    return c.getLong(c.getColumnIndexOrThrow(column))
}

fun <R> SQLiteDatabase.transaction(action: (SQLiteDatabase) -> R): R {
    var result: R
    beginTransactionNonExclusive()
    try {
        result = action(this)
        // Reached only if the action returns. If the action throws, endTransaction rolls
        // everything back and the exception propagates.
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
    return result
}
