/*
 * Extends the generic history page with a map from dialog id to that dialog's latest message. The
 * copy constructor, copy() and assignFrom all go through assignFrom, which lets the base class
 * copy its own state before the map is rebuilt.
 */
package com.vk.im.engine.models.dialogs

import android.util.SparseArray
import com.vk.im.engine.models.History
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection

/**
 * A page of the dialogs list, newest first, with the latest message of each dialog by dialog id.
 */
class DialogsHistory() : History<Dialog, DialogsHistory>() {
    /**
     * Keyed by dialog id and kept apart from list, so an entry can exist without a matching
     * dialog.
     */
    @JvmField
    val latestMsg: SparseArray<Msg> = SparseArray()

    constructor(copyFrom: DialogsHistory) : this() {
        assignFrom(copyFrom)
    }

    override fun assignFrom(copyFrom: DialogsHistory) {
        super.assignFrom(copyFrom)
        // Clearing first drops entries that copyFrom lacks. The Msg objects are shared between the
        // two histories, not copied.
        latestMsg.clear()
        for (i in 0 until copyFrom.latestMsg.size()) {
            latestMsg.put(copyFrom.latestMsg.keyAt(i), copyFrom.latestMsg.valueAt(i))
        }
    }

    /**
     * Returns the ids in the same order as list, duplicates included.
     */
    fun getDialogIds(): IntCollection = IntArrayList(list.size).also { ids -> list.forEach { ids.add(it.id) } }

    /**
     * Scans the whole list each time, which is linear in its size.
     */
    fun contains(dialogId: Int): Boolean = list.any { it.id == dialogId }

    override fun copy(): DialogsHistory = DialogsHistory(this)

    override fun toString(): String = "DialogsHistory(list=$list, expired=$expired, hasHistoryBefore=$hasHistoryBefore, " +
            "hasHistoryAfter=$hasHistoryAfter)"
}
