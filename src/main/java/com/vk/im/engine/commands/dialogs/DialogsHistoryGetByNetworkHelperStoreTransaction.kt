package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.internal.storage.models.DialogsHistoryMetaStorageModel
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.Msg

/**
 * Stores a page of the dialogs list as the server gave it: the profiles, the dialogs, their latest
 * messages and how far the filter's list is loaded.
 */
internal class DialogsHistoryGetByNetworkHelperStoreTransaction(private val store: DialogsHistoryGetByNetworkHelperStore) : Transaction<Unit> {

    override fun execute(storage: StorageManager) {
        val members = store.members
        storage.users.putUsers((0 until members.users.size()).map { members.users.valueAt(it) })
        storage.groups.putGroups(members.groups)
        storage.dialogs.entries.putDialogs(store.history.filterIsInstance<DialogStorageModel>())
        val latest = store.latestMsg
        storage.messages.saveMsgs((0 until latest.size()).mapNotNull { latest.valueAt(it) as? Msg })
        storage.dialogs.history.putMetaToDb(listOf(DialogsHistoryMetaStorageModel(store.args.filter,
            store.oldestWeight ?: Weight.min, !store.trimHistoryBefore, storage.system.getPhaseId())))
    }
}
