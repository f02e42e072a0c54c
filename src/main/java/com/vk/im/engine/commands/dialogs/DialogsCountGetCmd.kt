package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.messages.MessagesGetConversationsCountApiCmd
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsFilter

/**
 * How many dialogs the filter holds. The cache counts the stored dialogs (message requests by
 * the status the user chose, even before the server has it); the network asks
 * messages.getConversations and keeps its count.
 */
class DialogsCountGetCmd @JvmOverloads constructor(
    private val filter: DialogsFilter,
    private val source: Source,
    private val isAwaitNetwork: Boolean = false
) : BaseImEngineCmd<EntityValue<Int>>() {

    override fun execute(env: ImEnvironment): EntityValue<Int> {
        val counts = env.storageManager.dialogs.counts
        if (source == Source.CACHE) {
            return EntityValue(counts.countStored(filter), false)
        }
        val count = env.apiManager.executeCommand(
            MessagesGetConversationsCountApiCmd(filter, isAwaitNetwork))
        counts.putServerCount(filter, count)
        return EntityValue(count, false)
    }

    override fun equals(other: Any?): Boolean =
        other is DialogsCountGetCmd && filter == other.filter && source == other.source && isAwaitNetwork == other.isAwaitNetwork

    override fun hashCode(): Int = 31 * filter.hashCode() + source.hashCode()

    override fun toString(): String = "DialogsCountGetCmd(filter=$filter, source=$source)"
}
