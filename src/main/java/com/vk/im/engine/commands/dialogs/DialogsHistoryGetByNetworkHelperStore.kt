/*
 * Holds everything needed to save a history page loaded from the network, and writes it to storage
 * when invoked as a function.
 */
package com.vk.im.engine.commands.dialogs

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Weight

// Runs the storage transaction for the history loaded from the network
internal class DialogsHistoryGetByNetworkHelperStore(val env: ImEnvironment,
                                                     val args: DialogsHistoryGetArgs,
                                                     val history: List<*>,
                                                     val oldestWeight: Weight?,
                                                     val trimHistoryAfter: Boolean,
                                                     val trimHistoryBefore: Boolean,
                                                     val latestMsg: SparseArray<*>,
                                                     val members: ProfilesSimpleInfo) : () -> Unit {
    /**
     * The whole instance is handed to the transaction object, which reads the fields from it. The
     * transaction then runs through the storage manager's runInTransaction.
     */
    override fun invoke() {
        env.storageManager.runInTransaction(DialogsHistoryGetByNetworkHelperStoreTransaction(this))
    }
}
