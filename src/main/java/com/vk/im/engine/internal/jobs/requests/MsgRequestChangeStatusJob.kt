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
 * becomes it.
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
        env.apiManager.execute(call) { JSONObject(it).get("response") }
        if (isCancelled) return
        env.storageManager.dialogs.msgRequests.applyServerStatus(dialogId, status)
        env.eventBus.notifyMsgRequestStatusChanged(null, intListOf(dialogId))
    }

    override fun toString(): String = "MsgRequestChangeStatusJob(dialogId=$dialogId, status=$status)"
}
