/*
 * Maps a dialog model to whatever the entry storage manager's clearPendingReadTillIn returns for
 * it, so the clearing rule itself lives in the manager.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel

internal class ResetPendingReadTillInAction(
    private val manager: DialogsEntryStorageManager
) : (DialogStorageModel) -> DialogStorageModel {

    fun withPendingReadTillInReset(d: DialogStorageModel): DialogStorageModel {
        return manager.clearPendingReadTillIn(d)
    }

    override fun invoke(p1: DialogStorageModel): DialogStorageModel {
        return withPendingReadTillInReset(p1)
    }
}
