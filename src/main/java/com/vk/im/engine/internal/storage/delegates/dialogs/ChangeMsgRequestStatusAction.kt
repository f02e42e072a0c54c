/*
 * Function object that hands a whole batch of dialog models to the entry storage manager, so their
 * message request statuses are applied in one call.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel

internal class ChangeMsgRequestStatusAction(
    private val manager: DialogsEntryStorageManager
) : (Collection<DialogStorageModel>) -> Unit {
    fun applyMsgRequestStatus(dialogs: Collection<DialogStorageModel>) {
        manager.applyMsgRequestStatuses(dialogs)
    }

    /**
     * Lets this action be passed wherever a consumer of a dialog collection is expected.
     */
    override fun invoke(p1: Collection<DialogStorageModel>) {
        applyMsgRequestStatus(p1)
    }
}
