/*
 * Runs on the ImEnvironment passed as instance. It reads the stored user message, checks its age
 * against the timeout and calls messages.send. On each outcome, update saves the message's sync
 * state and emits OnMsgUpdateEvent for that message in its dialog.
 */
package com.vk.im.engine.internal.jobs.msg

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.engine.utils.MsgTimeoutUtils
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf
import com.vk.instantjobs.InstantJob
import org.json.JSONObject

/**
 * Sends a stored message with messages.send (its local id is the random_id, so a repeat is not
 * sent twice) and stores the server's id; a message past its sending timeout, or one the server
 * refuses, is marked failed.
 */
class MsgSendJob(val msgId: Int) : InstantJob() {

    override fun onExecute(instance: Any?) {
        val env = instance as ImEnvironment
        // Nothing happens if the id is no longer stored or does not belong to a user's message.
        val msg = env.storageManager.messages.getById(msgId) as? MsgFromUser ?: return
        // The age is now minus the message's own time, so a message timed 10000 ms ago with a 5000
        // ms timeout is failed without a call.
        if (env.currentTimeMillis() - msg.time > MsgTimeoutUtils.getMsgTimeout(env, msg)) {
            update(env, msg, MsgSyncState.ERROR)
            return
        }
        val call = MethodCall.Builder()
            .method("messages.send")
            .args("peer_id", msg.dialogId)
            .args("message", msg.body)
            .args("random_id", msgId)
            .awaitNetwork(true)
            .version("5.93")
            .build()
        val vkId = try {
            env.apiManager.execute(call) { JSONObject(it).getInt("response") }
        } catch (e: Exception) {
            // The failure is stored and announced before the rethrow, so the job runner still sees
            // the exception.
            update(env, msg, MsgSyncState.ERROR)
            throw e
        }
        // A cancelled job keeps the message as stored, without the server id.
        if (isCancelled) return
        msg.vkId = vkId
        update(env, msg, MsgSyncState.DONE)
    }

    private fun update(env: ImEnvironment, msg: MsgFromUser, state: MsgSyncState) {
        msg.syncState = state
        env.storageManager.messages.saveMsgs(listOf(msg))
        env.emitEvent(this, OnMsgUpdateEvent(null, SparseArray<IntCollection>().apply { put(msg.dialogId, intListOf(msgId)) }))
    }

    override fun toString(): String = "MsgSendJob(msgId=$msgId)"
}
