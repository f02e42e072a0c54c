/*
 * Clears the pending read-till-in value in the database for one dialog, passing only the dialog's
 * id to the entry storage manager.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel

internal class ResetPendingReadTillInDbAction(
    private val manager: DialogsEntryStorageManager
) : (DialogStorageModel) -> Unit {

    fun dropPendingReadTillIn(d: DialogStorageModel) {
        manager.resetPendingReadTillInInDb(d.id)
    }

    override fun invoke(p1: DialogStorageModel) {
        dropPendingReadTillIn(p1)
    }
}
