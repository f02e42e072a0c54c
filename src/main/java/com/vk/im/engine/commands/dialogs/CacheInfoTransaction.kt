package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.utils.collection.IntCollection

/**
 * Reads the stored dialogs, their weights (the weight of each dialog's latest visible message)
 * and the current sync phase together.
 */
internal class CacheInfoTransaction(private val dialogIds: IntCollection) : Transaction<DialogsGetByIdFromCacheHelper.CacheInfo> {

    override fun execute(storage: StorageManager): DialogsGetByIdFromCacheHelper.CacheInfo {
        return DialogsGetByIdFromCacheHelper.CacheInfo(storage.dialogs.entries.getDialogs(dialogIds),
            storage.messages.getLatestWeights(dialogIds), storage.system.getPhaseId())
    }
}
