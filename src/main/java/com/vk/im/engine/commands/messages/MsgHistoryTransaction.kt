/*
 * Storage transaction that yields a MsgHistoryInfo for the given args: execute delegates to
 * loadHistory, which returns the result of MsgHistoryGetCmdCacheHelper.loadHistoryInfo called with
 * the environment and args.
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction

internal class MsgHistoryTransaction<Result>(
        private val environment: ImEnvironment,
        private val args: MsgHistoryGetArgs
) : Transaction<MsgHistoryGetCmdCacheHelper.MsgHistoryInfo> {

    override fun execute(manager: StorageManager): MsgHistoryGetCmdCacheHelper.MsgHistoryInfo {
        return loadHistory(manager)
    }

    fun loadHistory(manager: StorageManager): MsgHistoryGetCmdCacheHelper.MsgHistoryInfo {
        return MsgHistoryGetCmdCacheHelper.loadHistoryInfo(environment, args)
    }
}
