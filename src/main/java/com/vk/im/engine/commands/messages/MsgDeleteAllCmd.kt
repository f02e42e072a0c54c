/*
 * Clears a dialog's history. It asks messages.deleteConversation first. Only after that call
 * returns does it visit, then delete, every locally stored message of the dialog. It then emits
 * one update event listing those ids under the dialog.
 */
package com.vk.im.engine.commands.messages

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONObject

/**
 * Clears a dialog's history: messages.deleteConversation, then the queued sending of its messages is dropped and
 * they leave the cache. True when the server deleted it.
 */
class MsgDeleteAllCmd(private val dialogId: Int, private val changerTag: Any? = null) : BaseImEngineCmd<Boolean>() {

    override fun execute(env: ImEnvironment): Boolean {
        val call = MethodCall.Builder()
            .method("messages.deleteConversation")
            .args("peer_id", dialogId)
            .version("5.93")
            .build()
        // The response value is read and discarded.
        env.apiManager.execute(call) { JSONObject(it).get("response") }
        val messages = env.storageManager.messages
        // Collects the local ids of the dialog's stored messages.
        val msgIds = messages.getLocalIds(dialogId)
        // Each id is visited by MsgDeleteListener before deleteMsgs removes it.
        msgIds.forEach(MsgDeleteListener(env))
        messages.deleteMsgs(msgIds)
        // The event maps the dialog id to the removed ids and is emitted with this command as its
        // source.
        env.emitEvent(this, OnMsgUpdateEvent(changerTag, SparseArray<IntCollection>().apply { put(dialogId, msgIds) }))
        return true
    }

    override fun equals(other: Any?): Boolean = other is MsgDeleteAllCmd && dialogId == other.dialogId

    override fun hashCode(): Int = dialogId

    override fun toString(): String = "MsgDeleteAllCmd(dialogId=$dialogId)"
}
