package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf

/**
 * Message requests: the user's choice is stored as pending at once, and becomes the dialog's
 * status when the server confirms it.
 */
class DialogsMsgRequestsStorageManager(private val entries: DialogsEntryStorageManager) {

    fun updateStatus(dialogIds: IntCollection, status: MsgRequestStatus) {
        entries.changeAll(dialogIds, { it.copy(msgRequestStatusPending = status) }, ChangeMsgRequestStatusAction(entries))
    }

    /** The server took [status]; a later choice of the user stays pending. */
    fun applyServerStatus(dialogId: Int, status: MsgRequestStatus) {
        entries.changeAll(intListOf(dialogId), {
            it.copy(msgRequestStatus = status, msgRequestStatusPending = it.msgRequestStatusPending?.takeIf { p -> p != status })
        }, ChangeMsgRequestStatusAction(entries))
    }

    /** The server refused [status]: the dialog keeps its status, a later choice of the user stays pending. */
    fun dropPendingStatus(dialogId: Int, status: MsgRequestStatus) {
        entries.changeAll(intListOf(dialogId), {
            it.copy(msgRequestStatusPending = it.msgRequestStatusPending?.takeIf { p -> p != status })
        }, ChangeMsgRequestStatusAction(entries))
    }
}
