/*
 * Saves one dialog's readTillOutMsgVkId through the entry storage manager, reading only the id and
 * that field from the model.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel

internal class ChangeReadTillOutDbAction(
    private val manager: DialogsEntryStorageManager
) : (DialogStorageModel) -> Unit {

    fun updateReadTillOut(d: DialogStorageModel) {
        manager.saveReadTillOut(d.id, d.readTillOutMsgVkId)
    }

    override fun invoke(p1: DialogStorageModel) {
        updateReadTillOut(p1)
    }
}
