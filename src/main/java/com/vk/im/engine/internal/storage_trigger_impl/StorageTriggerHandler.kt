package com.vk.im.engine.internal.storage_trigger_impl

import com.vk.im.engine.ImEngine
import com.vk.im.engine.internal.storage.StorageTrigger
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.internal.storage.models.StorageModelReplacement
import com.vk.im.engine.models.dialogs.DialogsFilter

/**
 * Hears the cache's changes of the stored dialogs and recounts the dialogs of every filter into the
 * engine's counts ([ImEngine.dialogsCountStorage]), on the thread that changed them.
 */
class StorageTriggerHandler(val imEngine: ImEngine) : StorageTrigger<DialogStorageModel> {
    override fun onReplaced(replacements: Collection<StorageModelReplacement<out DialogStorageModel>>) {
        DialogsFilter.values().forEach { InvalidateDialogsCountAction(this, it).invoke() }
    }
}
