/*
 * Keeps user profiles in the SQLite users table behind an in-memory cache keyed by user id. Reads
 * go through the cache, and ids it lacks are loaded with one IN query. Writes either save whole
 * users to the cache, whose saver runs REPLACE statements, or change one user through the cache
 * with a copy of the user plus a targeted UPDATE. Online sync and sync reset clear the cache
 * before rewriting online, last_seen and sync_time in bulk, so later reads rebuild users from the
 * updated rows. Row decoding returns an already-cached User for a known id instead of building a
 * new one.
 */
package com.vk.im.engine.internal.storage.delegates.users

import android.database.Cursor
import android.util.SparseArray
import com.vk.core.extensions.intsString
import com.vk.core.extensions.sparseArrayOf
import com.vk.core.serialize.Serializer
import com.vk.core.sqlite.getBooleanByColumn
import com.vk.core.sqlite.getInt
import com.vk.core.sqlite.getLong
import com.vk.core.sqlite.getBlob
import com.vk.core.sqlite.getIntByColumn
import com.vk.core.sqlite.getNullableString
import com.vk.core.sqlite.getString
import com.vk.im.engine.internal.storage.CacheEnvironment
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.internal.storage.memcache.StorageMemCacheByIdHelper
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Online
import com.vk.im.engine.models.account.AccountInfo
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserSex
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.libsqliteext.inTransaction
import com.vk.libsqliteext.selectQuery
import org.sqlite.database.sqlite.SQLiteDatabase

class UsersStorageManager(private val env: CacheEnvironment) {

    // Cache of up to 5000 users, loaded from and saved to the users table
    private val memCache = StorageMemCacheByIdHelper<User>(5000, env.getTrigger(User::class.java),
            { id },
            { queryUsersByIds(it) },
            { putToDb(it) })

    /**
     * Ids that are not cached are handed to queryUsersByIds. That method only puts rows that exist
     * in the table, so an unknown id has no entry rather than a null value.
     */
    fun getUsers(userIds: IntCollection): SparseArray<User> = memCache.getByIds(userIds)

    /**
     * The cache is checked before any column is read. For a cached id the cursor's values are
     * ignored and the cached instance is returned. The cursor must be positioned on a row of the
     * users table.
     */
    private fun readUser(cursor: Cursor): User {
        val id = getIntByColumn(cursor, "id")
        memCache.getCached(id)?.let {
            return it
        }

        val contactId = getInt(cursor, "contact_id")
        val contactName = getNullableString(cursor, "contact_name")
        val domain = getString(cursor, "domain")
        val sex = UserSex.fromInt(getIntByColumn(cursor, "sex"))
        // A NULL avatar blob becomes an empty ImageList. A stored blob that deserializes to null
        // fails the !! check and throws.
        val avatar =
                getBlob(cursor, "avatar")?.let {
                    Serializer.fromByteArray(it, ImageList::class.java.classLoader)!! as ImageList
                } ?: ImageList()
        val banned = getBooleanByColumn(cursor, "blocked")
        val bannedByMe = getBooleanByColumn(cursor, "blocked_by_me")
        val deactivated = getBooleanByColumn(cursor, "deactivated")
        val verified = getBooleanByColumn(cursor, "verified")
        val online = Online.fromInt(getIntByColumn(cursor, "online"))
        val lastSeen = getLong(cursor, "last_seen")
        val firstNameNom = getString(cursor, "first_name_nom")
        val lastNameNom = getString(cursor, "last_name_nom")
        val firstNameAcc = getString(cursor, "first_name_acc")
        val lastNameAcc = getString(cursor, "last_name_acc")
        val canCall = getBooleanByColumn(cursor, "can_call")
        val isService = getBooleanByColumn(cursor, "is_service")
        val syncTime = getLong(cursor, "sync_time")
        val friendStatus = getIntByColumn(cursor, "friend_status")
        val mobilePhone = getString(cursor, "mobile_phone")
        val isClosed = getBooleanByColumn(cursor, "is_closed")
        val canAccessClosed = getBooleanByColumn(cursor, "can_access_closed")
        return User(id, contactId, contactName, domain, sex, avatar,
                banned, bannedByMe,
                deactivated, verified, online, lastSeen, firstNameNom, lastNameNom,
                firstNameAcc, lastNameAcc, canCall, isService, syncTime, friendStatus, mobilePhone,
                isClosed, canAccessClosed)
    }

    /**
     * Only the database row is touched here. changeOnline pairs this with the cached copy, so it
     * should not be called on its own for a cached user.
     */
    private fun updateOnline(id: Int, online: Online, lastSeen: Long) {
        env.database.execSQL("UPDATE users SET online = ?, last_seen = ? WHERE id = ?",
                arrayOf(online.toInt(), lastSeen, id))
    }

    /**
     * Selects non-deactivated users whose friend_status is 1 or 3, at most limit rows. There is no
     * ORDER BY, so which rows come back beyond the limit is up to SQLite.
     */
    fun getFriendsWithLimit(limit: Int): List<User> {
        val friendStatuses = listOf(1, 3)
        val sql =
                """
                 SELECT users.*
                 FROM users
                 WHERE ${"friend_status"} IN (${friendStatuses.intsString(",")}) AND deactivated=0
                 LIMIT $limit"""
        val db = env.database
        val cursor = db.selectQuery(sql)
        val result = ArrayList<User>(cursor.count)
        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val user = readUser(cursor)
                    result.add(user)
                    cursor.moveToNext()
                }
            }
        } finally {
            cursor.close()
        }
        // The result is cached only when it is smaller than the cache capacity. For example, 5000
        // rows against a capacity of 5000 are returned but not saved.
        if (result.size < memCache.getMaxSize()) {
            memCache.save(result)
        }
        return result
    }

    /**
     * Writes each user with REPLACE inside one transaction. REPLACE deletes a row with the same
     * key and inserts a new one, so all 23 listed columns are rewritten from the User. An empty
     * collection returns before opening a transaction.
     */
    private fun putToDb(users: Collection<User>) {
        if (users.isEmpty()) return

        val db = env.database

        val sql = """
            REPLACE INTO users (
                id, domain, sex, avatar,
                blocked, deactivated, verified,
                online, last_seen,
                first_name_nom, last_name_nom, first_name_acc, last_name_acc,
                can_call, is_service,
                sync_time,
                friend_status,
                mobile_phone,
                is_closed,can_access_closed,
                contact_id, contact_name,
                blocked_by_me)
            VALUES(
                ?,?,?,?,
                ?,?,?,
                ?,?,
                ?,?,?,?,
                ?,?,
                ?,
                ?,
                ?,
                ?,?,
                ?,?,
                ?)
            """
        db.inTransaction {
            // One compiled statement is reused for every user. All 23 parameters are bound again
            // on each pass, so no value carries over from the previous user. The finally block
            // closes the statement even if execute throws.
            val statement = env.database.compileStatement(sql)
            try {
            for (user in users) {
                statement.bindLong(1, user.id.toLong())
                statement.bindString(2, user.domain)
                statement.bindLong(3, user.sex.toInt().toLong())
                statement.bindBlob(4, Serializer.toByteArray(user.avatar))
                statement.bindLong(5, if (user.blocked) 1L else 0L)
                statement.bindLong(6, if (user.deactivated) 1L else 0L)
                statement.bindLong(7, if (user.verified) 1L else 0L)
                statement.bindLong(8, user.online.toInt().toLong())
                statement.bindLong(9, user.lastSeen)
                statement.bindString(10, user.firstNameNom)
                statement.bindString(11, user.lastNameNom)
                statement.bindString(12, user.firstNameAcc)
                statement.bindString(13, user.lastNameAcc)
                statement.bindLong(14, if (user.canCall) 1L else 0L)
                statement.bindLong(15, if (user.isService) 1L else 0L)
                statement.bindLong(16, user.syncTime)
                statement.bindLong(17, user.friendStatus.toLong())
                statement.bindString(18, user.mobilePhone)
                statement.bindLong(19, if (user.isClosed) 1L else 0L)
                statement.bindLong(20, if (user.canAccessClosed) 1L else 0L)
                // The contact fields are nullable and are bound as explicit NULLs. Android's
                // bindLong and bindString do not accept a null value.
                val contactId = user.contactId
                if (contactId != null) statement.bindLong(21, contactId.toLong()) else statement.bindNull(21)
                val contactName = user.contactName
                if (contactName != null) statement.bindString(22, contactName) else statement.bindNull(22)
                statement.bindLong(23, if (user.blockedByMe) 1L else 0L)
                statement.execute()
            }
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Empty input returns an empty array without querying. Ids are joined as integers straight
     * into the IN list, for example ids 3 and 7 give "id IN(3,7)". The result is sized from the
     * row count.
     */
    private fun queryUsersByIds(ids: IntCollection): SparseArray<User> {
        if (ids.isEmpty()) return sparseArrayOf()

        val sql = "SELECT * FROM users WHERE id IN(${ids.join(",")})"
        val db = env.database
        val cursor = db.selectQuery(sql)
        val result = SparseArray<User>(cursor.count)
        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    // The key comes from the row's id column, and readUser may return the cached
                    // User for that id.
                    result.put(getIntByColumn(cursor, "id"), readUser(cursor))
                    cursor.moveToNext()
                }
            }
        } finally {
            cursor.close()
        }
        return result
    }

    /**
     * The cache is cleared first, so users read afterwards are rebuilt from rows with sync_time 0
     * and online set to NONE.
     */
    fun resetSyncState() {
        memCache.clear()
        env.database.execSQL("UPDATE users SET sync_time = 0, online = ${Online.NONE.toInt()}")
    }

    /**
     * The cache applies the copy, and the write lambda persists the new online and lastSeen values
     * from the changed user it receives.
     */
    fun changeOnline(profileId: Int, online: Online, lastSeen: Long) {
        memCache.change(profileId, { it.copy(online = online, lastSeen = lastSeen) },
                { updateOnline(it.id, it.online, it.lastSeen) })
    }

    /**
     * The UPDATE binds the method's own arguments rather than the changed user's fields. A null
     * contactId or contactName is stored as NULL.
     */
    fun changeContact(id: Int, contactId: Int?, contactName: String?) {
        memCache.change(id, { it.copy(contactId = contactId, contactName = contactName) }, {
            env.database.execSQL("UPDATE users SET contact_id = ?, contact_name = ? WHERE id = ?",
                    arrayOf<Any?>(contactId, contactName, id))
        })
    }

    /**
     * Only domain, avatar and the nominative first and last names are taken from the account. The
     * changed user is then written back whole through putToDb.
     */
    fun changeByAccountInfo(accountInfo: AccountInfo) {
        memCache.change(accountInfo.id, {
            it.copy(domain = accountInfo.domain, avatar = accountInfo.avatar,
                    firstNameNom = accountInfo.firstName, lastNameNom = accountInfo.lastName)
        }, { putToDb(listOf(it)) })
    }

    /**
     * Empty input is skipped before it reaches the cache.
     */
    fun putUsers(users: Collection<User>) {
        if (users.isEmpty()) return

        memCache.save(users)
    }

    /**
     * The cache is cleared before the transaction runs, so cached users cannot keep online values
     * that this sync overwrites.
     */
    fun syncOnlines(onlines: Map<Online, IntCollection>, lastSeen: Long, syncTime: Long) {
        memCache.clear()
        val db = env.database
        env.storageManager.runInTransaction(UsersStorageManager.OnlineSyncTransaction(db, onlines, lastSeen, syncTime))
    }

    /**
     * Holds the sync inputs and runs the bulk updates when StorageManager executes it as a
     * transaction.
     */
    private class OnlineSyncTransaction(
            private val database: SQLiteDatabase,
            private val onlines: Map<Online, IntCollection>,
            private val lastSeen: Long,
            private val syncTime: Long) : Transaction<Unit> {

        override fun execute(manager: StorageManager) {
            runSync(manager)
        }

        private fun runSync(manager: StorageManager) {
            // Every user is reset to NONE first. Users missing from all lists therefore end the
            // sync with online NONE and their previous last_seen.
            database.execSQL(
                    "UPDATE users SET online = ${Online.NONE.toInt()}")

            val ids = IntArrayList()

            // Each status gets one UPDATE. For example, {A: [1,2], B: []} skips B, runs "online =
            // A, last_seen = lastSeen WHERE id IN (1,2)" and collects ids [1,2].
            for ((online, profileIds) in onlines) {
                if (profileIds.isEmpty()) {
                    continue
                }
                ids.addAll(profileIds)
                val idsString = profileIds.join(",")
                val sql = "UPDATE users SET online = ${online.toInt()}, last_seen = $lastSeen\n                             WHERE id IN ($idsString)"
                database.execSQL(sql)
            }

            // Users not reported online in this sync get their sync time reset
            val elsePrfs = if (ids.isEmpty()) "" else " id NOT IN (${ids.join(",")}) AND "
            val sql = "UPDATE users SET sync_time = 0\n                         WHERE $elsePrfs sync_time < $syncTime"

            database.execSQL(sql)
        }
    }
}
