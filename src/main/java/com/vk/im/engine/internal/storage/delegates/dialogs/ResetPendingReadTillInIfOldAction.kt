/*
 * Collects the ids of a batch of dialogs, in iteration order, into an IntArrayList and passes them
 * to the entry storage manager in one resetPendingReadTillInsInDb call.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.utils.collection.IntArrayList

internal class ResetPendingReadTillInIfOldAction(
    private val manager: DialogsEntryStorageManager
) : (Collection<DialogStorageModel>) -> Unit {

    fun dropPendingReadTillInIfOld(dialogs: Collection<DialogStorageModel>) {
        val dialogsIds = IntArrayList(dialogs.size)
        dialogsIds.ensureCapacity(dialogs.size)
        dialogs.forEach { dialogsIds.add(it.id) }
        // Nothing is filtered here: every dialog in the batch adds its id.
        manager.resetPendingReadTillInsInDb(dialogsIds)
    }

    override fun invoke(p1: Collection<DialogStorageModel>) {
        dropPendingReadTillInIfOld(p1)
    }
}
