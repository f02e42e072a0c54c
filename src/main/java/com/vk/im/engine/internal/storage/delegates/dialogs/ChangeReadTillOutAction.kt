/*
 * Maps a dialog model to a copy whose readTillOutMsgVkId is the fixed tillOut value, without
 * comparing it to the value already stored.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel

internal class ChangeReadTillOutAction(
    private val tillOut: Int
) : (DialogStorageModel) -> DialogStorageModel {

    fun withReadTillOut(d: DialogStorageModel): DialogStorageModel {
        return d.copy(readTillOutMsgVkId = tillOut)
    }

    override fun invoke(p1: DialogStorageModel): DialogStorageModel {
        return withReadTillOut(p1)
    }
}
