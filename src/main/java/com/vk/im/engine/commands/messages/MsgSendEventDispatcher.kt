/*
 * Callback for a batch of sent messages that emits one OnMsgSendEvent on behalf of the command,
 * carrying MsgSendViaBgCmd.CHANGER_TAG, the command's dialogId and the messages' localIds in list
 * order.
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.events.OnMsgSendEvent
import com.vk.im.engine.models.messages.Msg

internal class MsgSendEventDispatcher(private val cmd: MsgSendViaBgCmd, private val env: ImEnvironment) : Function1<List<Msg>, Unit> {
    override fun invoke(msgs: List<Msg>) {
        val tag = MsgSendViaBgCmd.CHANGER_TAG
        val dialogId = cmd.dialogId
        val localIds = msgs
            .map { it.localId }
        env.emitEvent(cmd, OnMsgSendEvent(tag, dialogId, localIds))
    }

}
