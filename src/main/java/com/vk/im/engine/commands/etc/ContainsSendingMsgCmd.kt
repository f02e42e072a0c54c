/*
 * Reports, from message storage, which of the given dialogs hold messages still in the IN_PROGRESS
 * sync state. execute only delegates to loadSendingFlags, so callers can use either one. The query
 * runs against env.storageManager, and the state list it checks is fixed in the companion object.
 */
package com.vk.im.engine.commands.etc

import android.util.SparseBooleanArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.engine.utils.collection.IntCollection

/**
 * Возвращает true если в переданных диалогах есть сообщения, которые находятся в отправке.
 */
class ContainsSendingMsgCmd(private val dialogIds: IntCollection) : BaseImEngineCmd<SparseBooleanArray>() {

    override fun execute(env: ImEnvironment): SparseBooleanArray {
        return loadSendingFlags(env)
    }

    fun loadSendingFlags(env: ImEnvironment): SparseBooleanArray {
        return env.storageManager.messages.containsMsgsWithSyncStates(dialogIds, sendingStates)
    }

    /**
     * ***********************************************************
     * ************************ EQUALS *************************
     * ***********************************************************
     */

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContainsSendingMsgCmd) return false

        // Equality and hash depend only on dialogIds, so two commands over equal id collections
        // are interchangeable.
        if (dialogIds != other.dialogIds) return false

        return true
    }

    override fun hashCode(): Int {
        return dialogIds.hashCode()
    }

    override fun toString(): String {
        return "ContainsSendingMsgCmd(dialogIds=$dialogIds)"
    }

    /**
     * ***********************************************************
     * ************************ STATICS *************************
     * ***********************************************************
     */

    companion object {
        /**
         * Only IN_PROGRESS counts as sending, and this list is shared by every instance.
         */
        private val sendingStates = listOf(MsgSyncState.IN_PROGRESS)
    }
}
