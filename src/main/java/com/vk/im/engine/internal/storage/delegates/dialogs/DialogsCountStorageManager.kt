/*
 * Counts dialogs for each DialogsFilter from the dialogs table. It also stores the server's own
 * count for a filter in dialogs_history_count, stamped with the current sync phase. filterSql
 * builds the WHERE condition that countStored uses.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.CacheEnvironment
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.dialogs.DialogsFilter

/** Dialog counts by filter: counted from the stored dialogs, or as the server gave them. */
class DialogsCountStorageManager(private val env: CacheEnvironment) {

    /** The condition on the dialogs table that the filter's dialogs meet. */
    fun filterSql(filter: DialogsFilter): String {
        // The status values go into the SQL as literal numbers. The condition therefore needs no
        // bind parameters and can be nested inside other queries.
        val pending = MsgRequestStatus.PENDING.value
        val rejected = MsgRequestStatus.REJECTED.value
        return when (filter) {
            DialogsFilter.REQUESTS -> "msg_request_status_desired = $pending"
            // UNREAD is MAIN narrowed to dialogs with count_unread above 0. A dialog whose desired
            // status is rejected falls under none of the three filters.
            DialogsFilter.UNREAD -> "msg_request_status_desired NOT IN ($pending, $rejected) AND count_unread > 0"
            DialogsFilter.MAIN -> "msg_request_status_desired NOT IN ($pending, $rejected)"
        }
    }

    fun countStored(filter: DialogsFilter): Int {
        return env.database.rawQuery("SELECT COUNT(*) FROM dialogs WHERE ${filterSql(filter)}", null).use {
            // If no row is read, the count falls back to 0.
            if (it.moveToFirst()) it.getInt(0) else 0
        }
    }

    fun putServerCount(filter: DialogsFilter, count: Int) {
        // phase_id is read from env.storageManager.system at write time, which ties the stored
        // count to the sync phase it was written in.
        env.database.execSQL("REPLACE INTO dialogs_history_count (filter_id, count, phase_id) VALUES (?, ?, ?)",
            arrayOf<Any?>(filter.id, count, env.storageManager.system.getPhaseId()))
    }
}
