/*
 * Function object that passes a collection of dialog history meta models to the history storage
 * manager's putMetaToDb in a single call.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogsHistoryMetaStorageModel

internal class PutMetaToDbReference(
    private val manager: DialogsHistoryStorageManager
) : (Collection<DialogsHistoryMetaStorageModel>) -> Unit {

    fun putMetaCollection(meta: Collection<DialogsHistoryMetaStorageModel>) {
        manager.putMetaToDb(meta)
    }

    override fun invoke(p1: Collection<DialogsHistoryMetaStorageModel>) {
        putMetaCollection(p1)
    }
}
