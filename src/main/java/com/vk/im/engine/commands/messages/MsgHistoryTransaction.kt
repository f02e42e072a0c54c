package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction

internal class MsgHistoryTransaction<Result>(
        private val environment: ImEnvironment,
        private val args: MsgHistoryGetArgs
) : Transaction {

    /**
     * The unchecked cast is erased at runtime, so a caller whose T is not MsgHistoryInfo fails
     * where the result is used.
     */
    override fun <T> execute(manager: StorageManager): T {
        return loadHistory(manager) as T
    }

    /**
     * manager is not used here; the helper loads through environment.
     */
    fun loadHistory(manager: StorageManager): MsgHistoryGetCmdCacheHelper.MsgHistoryInfo {
        return MsgHistoryGetCmdCacheHelper.loadHistoryInfo(environment, args)
    }
}
