package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.jobs.msg.MsgSendJob
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgSyncState

/**
 * Sends a text message in the background: it is stored at once as sending (the newest of its
 * dialog), the screens hear OnMsgSendEvent, and MsgSendJob hands it to the server. Gives the
 * message's local id.
 */
class MsgSendViaBgCmd(val dialogId: Int, private val text: String) : BaseImEngineCmd<Int>() {

    override fun execute(env: ImEnvironment): Int {
        val messages = env.storageManager.messages
        val msg = MsgFromUser()
        msg.setLocalId(messages.generateLocalId())
        msg.dialogId = dialogId
        msg.from = env.currentMember
        msg.time = env.currentTimeMillis()
        msg.weight = Weight((messages.getLatestWeight(dialogId)?.value ?: 0L) + 1)
        msg.syncState = MsgSyncState.IN_PROGRESS
        msg.isOut = true
        msg.body = text
        messages.saveMsgs(listOf(msg))
        MsgSendEventDispatcher(this, env).invoke(listOf(msg))
        env.jobManager().submit(MsgSendJob(msg.localId))
        return msg.localId
    }

    override fun equals(other: Any?): Boolean = other is MsgSendViaBgCmd && dialogId == other.dialogId && text == other.text

    override fun hashCode(): Int = 31 * dialogId + text.hashCode()

    override fun toString(): String = "MsgSendViaBgCmd(dialogId=$dialogId)"

    companion object {
        /** The changer tag of the send events, so that the sending screen knows its own. */
        const val CHANGER_TAG = "MsgSendViaBgCmd"
    }
}
