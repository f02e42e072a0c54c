/*
 * Checks that normalizeSql folds a multi-line script, with its newlines, tabs and indentation,
 * into single spaces and trims both ends. It also checks that the result still runs in an
 * in-memory SQLite database once split into statements.
 */
package com.vk.core.sqlite;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqlUtilsTest {
    @Test
    public void aNormalizedScriptRunsStatementByStatement() {
        String sql = SqlUtils.normalizeSql("\n  CREATE TABLE users (\n    id INT NOT NULL PRIMARY KEY,\n"
                + "\tname TEXT NOT NULL\n  );\n  CREATE INDEX idx_users_name ON users(name);\n\n");
        assertEquals("CREATE TABLE users ( id INT NOT NULL PRIMARY KEY, name TEXT NOT NULL ); "
                + "CREATE INDEX idx_users_name ON users(name);", sql);

        // Passing null opens an in-memory database with no file behind it.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // execSQL takes one statement, so the script is split at semicolons, and the empty tail
        // after the last one is skipped.
        for (String statement : sql.split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
        db.execSQL("INSERT INTO users (id, name) VALUES (?, ?)", new Object[]{1, "Ann"});
        try (Cursor c = db.rawQuery("SELECT name FROM users WHERE id = ?", new String[]{"1"})) {
            c.moveToFirst();
            assertEquals("Ann", c.getString(0));
        }
    }
}
