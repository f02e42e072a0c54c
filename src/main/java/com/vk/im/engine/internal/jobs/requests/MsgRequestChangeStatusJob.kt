package com.vk.im.engine.internal.jobs.requests

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.utils.collection.intListOf
import com.vk.instantjobs.InstantJob
import org.json.JSONObject

/**
 * Sends the user's answer to a message request: messages.acceptMessageRequest for ACCEPTED,
 * messages.denyMessageRequest for REJECTED; once the server has it, the dialog's stored status
 * becomes it. A refused answer leaves the request as the server has it: the user's choice is dropped.
 */
class MsgRequestChangeStatusJob(val dialogId: Int, val status: MsgRequestStatus) : InstantJob() {

    override fun onExecute(instance: Any?) {
        val env = instance as ImEnvironment
        val method = when (status) {
            MsgRequestStatus.ACCEPTED -> "messages.acceptMessageRequest"
            MsgRequestStatus.REJECTED -> "messages.denyMessageRequest"
            else -> return
        }
        val call = MethodCall.Builder()
            .method(method)
            .args("peer_id", dialogId)
            .awaitNetwork(true)
            .version("5.93")
            .build()
        try {
            env.apiManager.execute(call) { JSONObject(it).get("response") }
        } catch (e: Exception) {
            if (!isCancelled) {
                env.storageManager.dialogs.msgRequests.dropPendingStatus(dialogId, status)
                // The open dialog lists read the request back.
                env.eventBus.notifyDialogsChanged(null, intListOf(dialogId))
            }
            throw e
        }
        if (isCancelled) return
        env.storageManager.dialogs.msgRequests.applyServerStatus(dialogId, status)
        env.eventBus.notifyMsgRequestStatusChanged(null, intListOf(dialogId))
    }

    override fun toString(): String = "MsgRequestChangeStatusJob(dialogId=$dialogId, status=$status)"
}
