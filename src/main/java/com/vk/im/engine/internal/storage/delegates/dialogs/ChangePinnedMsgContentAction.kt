/*
 * Sends each pinned message held in a SparseArray to the entry storage manager, making one
 * updatePinnedMsgContent call per entry with the entry's int key.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import android.util.SparseArray
import com.vk.im.engine.models.messages.PinnedMsg
import org.sqlite.database.sqlite.SQLiteDatabase

internal class ChangePinnedMsgContentAction(
    private val manager: DialogsEntryStorageManager,
    private val pinnedMsgs: SparseArray<PinnedMsg>
) : (SQLiteDatabase) -> Unit {

    fun applyPinnedMsgs(db: SQLiteDatabase) {
        val sa = pinnedMsgs
        // Walks the SparseArray by index, in key order; an empty array makes no calls to the
        // manager.
        for (i in 0 until sa.size()) {
            val key = sa.keyAt(i)
            val value = sa.valueAt(i)
            manager.updatePinnedMsgContent(key, value)
        }
    }

    override fun invoke(p1: SQLiteDatabase) {
        applyPinnedMsgs(p1)
    }
}
