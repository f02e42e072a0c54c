/*
 * Reports for each dialog whether it holds a message in the ERROR sync state, looking back over a
 * time window set in the config.
 */
package com.vk.im.engine.commands.etc

import android.util.SparseBooleanArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.engine.utils.collection.IntCollection

/**
 * For each dialog, whether a message failed to send within the config's
 * dialogStatsRecentErrorTimeFromCurrent.
 */
class ContainsRecentlyFailedMsgCmd(private val dialogIds: IntCollection) : BaseImEngineCmd<SparseBooleanArray>() {

    override fun execute(env: ImEnvironment): SparseBooleanArray {
        // The window starts at now minus dialogStatsRecentErrorTimeFromCurrent. For example, now
        // 1,000,000 ms with a setting of 600,000 ms gives 400,000 ms.
        val since = env.currentTimeMillis() - env.config.dialogStatsRecentErrorTimeFromCurrent
        // The answer is a SparseBooleanArray keyed by dialog id, read from storage only.
        return env.storageManager.messages.containsMsgsWithSyncStates(dialogIds, listOf(MsgSyncState.ERROR), since)
    }

    override fun equals(other: Any?): Boolean = other is ContainsRecentlyFailedMsgCmd && dialogIds == other.dialogIds

    override fun hashCode(): Int = dialogIds.hashCode()

    override fun toString(): String = "ContainsRecentlyFailedMsgCmd(dialogIds=$dialogIds)"
}
