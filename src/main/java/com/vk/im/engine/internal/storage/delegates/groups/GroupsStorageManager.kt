/*
 * Reads and writes Group rows of the groups table by id. getGroups loads all wanted ids with one
 * IN query and builds each Group in readGroup. putGroups writes every entry with one compiled
 * REPLACE statement. The two must agree on columns: avatar is a Serializer blob of ImageList,
 * booleans are 1 or 0, and enums are stored by their int value.
 */
package com.vk.im.engine.internal.storage.delegates.groups

import android.database.Cursor
import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.core.sqlite.getBlob
import com.vk.core.sqlite.getBooleanByColumn
import com.vk.core.sqlite.getIntByColumn
import com.vk.core.sqlite.getLong
import com.vk.core.sqlite.getString
import com.vk.im.engine.internal.storage.CacheEnvironment
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.groups.GroupType
import com.vk.im.engine.models.groups.OnlineStatus
import com.vk.im.engine.utils.collection.IntCollection

/** The cache's groups table. */
class GroupsStorageManager(private val env: CacheEnvironment) {

    fun getGroups(ids: IntCollection): SparseArray<Group> {
        val result = SparseArray<Group>()
        // Empty ids return at once, as IN() with no values is invalid SQL. Ids with no row are
        // missing from the result.
        if (ids.isEmpty()) return result
        env.database.rawQuery("SELECT * FROM groups WHERE id IN(${ids.join(",")})", null).use {
            while (it.moveToNext()) {
                val group = readGroup(it)
                result.put(group.id, group)
            }
        }
        return result
    }

    fun putGroups(groups: SparseArray<Group>) {
        if (groups.size() == 0) return
        // The statement is compiled once and bound again for each group. All ten indexes are bound
        // every time, so no value carries over from the previous group.
        val statement = env.database.compileStatement(
            "REPLACE INTO groups (id, title, domain, avatar, type, is_verified, is_msg_receive_enabled, sync_time, online_status, answer_minutes) VALUES (?,?,?,?,?,?,?,?,?,?)")
        statement.use {
            for (i in 0 until groups.size()) {
                val g = groups.valueAt(i)
                it.bindLong(1, g.id.toLong())
                it.bindString(2, g.title)
                it.bindString(3, g.domain)
                // Read back by readGroup with ImageList's class loader.
                it.bindBlob(4, Serializer.toByteArray(g.avatar))
                it.bindLong(5, g.type.value.toLong())
                it.bindLong(6, if (g.isVerified) 1 else 0)
                it.bindLong(7, if (g.isMsgReceiveEnabled) 1 else 0)
                it.bindLong(8, g.syncTime)
                // Stored as an int and read back with OnlineStatus.fromInt.
                it.bindLong(9, g.onlineStatus.toInt().toLong())
                it.bindLong(10, g.answerMinutes.toLong())
                // REPLACE inserts or overwrites the row for g.id. The SparseArray key itself is
                // never written; only g.id is.
                it.executeInsert()
            }
        }
    }

    /**
     * Columns are read by name, so their order in the table does not matter.
     */
    private fun readGroup(c: Cursor) = Group(
        getIntByColumn(c, "id"),
        getString(c, "title"),
        getString(c, "domain"),
        getBlob(c, "avatar")?.let { Serializer.fromByteArray(it, ImageList::class.java.classLoader) as ImageList } ?: ImageList(),
        GroupType.fromValue(getIntByColumn(c, "type")),
        getBooleanByColumn(c, "is_verified"),
        getBooleanByColumn(c, "is_msg_receive_enabled"),
        getLong(c, "sync_time"),
        OnlineStatus.fromInt(getIntByColumn(c, "online_status")),
        getIntByColumn(c, "answer_minutes"))
}
