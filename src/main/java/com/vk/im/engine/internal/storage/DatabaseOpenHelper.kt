package com.vk.im.engine.internal.storage

import android.content.Context
import com.vk.im.engine.internal.storage.structure.DbSchema
import com.vk.im.engine.models.Member
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteOpenHelper

/**
 * Opens the member's cache file at [path]; a new file, or one of another schema version, gets the
 * DbSchema tables anew (the cache refills from the server).
 */
class DatabaseOpenHelper(context: Context, path: String, private val member: Member) :
    SQLiteOpenHelper(context, path, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        DbSchema.createSchema(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        recreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        recreate(db)
    }

    /** Drops every table and makes the schema anew, in one transaction. */
    fun resetDatabase() {
        val db = writableDatabase
        db.beginTransaction()
        try {
            recreate(db)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun recreate(db: SQLiteDatabase) {
        val names = ArrayList<Pair<String, String>>()
        db.rawQuery("SELECT type, name FROM sqlite_master WHERE type IN ('table', 'view') AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null).use {
            while (it.moveToNext()) names.add(it.getString(0) to it.getString(1))
        }
        for ((type, name) in names) {
            // FTS4 tables drop their shadow tables with themselves.
            if (!name.contains("_segments") && !name.contains("_segdir") && !name.contains("_docsize") &&
                !name.contains("_stat") && !name.endsWith("_content")) {
                db.execSQL("DROP ${type.uppercase()} IF EXISTS $name")
            }
        }
        DbSchema.createSchema(db)
    }

    companion object {
        const val VERSION = 179
    }
}
