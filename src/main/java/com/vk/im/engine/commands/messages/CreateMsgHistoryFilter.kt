/*
 * Predicate over stored history entries that keeps only those whose msgId has an entry in the
 * msgsById map of the loaded MsgHistoryInfo.
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.internal.storage.models.MsgHistoryEntryStorageModel

internal class CreateMsgHistoryFilter(private val info: MsgHistoryGetCmdCacheHelper.MsgHistoryInfo) : Function1<MsgHistoryEntryStorageModel, Boolean> {
    override fun invoke(model: MsgHistoryEntryStorageModel): Boolean {
        return info.msgsById.get(model.msgId) != null
    }
}
