/*
 * Deletes chosen messages of a dialog by local id. It collects the server ids of those the server
 * knows and deletes them through messages.delete. It then passes every given id to
 * MsgDeleteListener, removes them from storage and emits one update event.
 */
package com.vk.im.engine.commands.messages

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONObject

/**
 * Deletes messages of a dialog by local id: those the server has go through messages.delete, the
 * queued sending of the others is dropped, and all leave the cache.
 */
class MsgDeleteCmd(private val dialogId: Int, private val msgIds: IntCollection, private val changerTag: Any? = null) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        val messages = env.storageManager.messages
        val vkIds = IntArrayList()
        msgIds.forEach(object : IntCollection.Visitor {
            override fun accept(value: Int) {
                // Ids with no stored message, or a vkId of 0 or below, are not sent. For example,
                // local ids 5 and 6 with vkIds 120 and 0 send "120".
                messages.getById(value)?.vkId?.takeIf { it > 0 }?.let { vkIds.add(it) }
            }
        })
        // When every message is only local, no request is made.
        if (!vkIds.isEmpty()) {
            val call = MethodCall.Builder()
                .method("messages.delete")
                .args("message_ids", vkIds.join(","))
                .version("5.93")
                .build()
            env.apiManager.execute(call) { JSONObject(it).get("response") }
        }
        // Every given id is visited and deleted, including those just deleted on the server.
        msgIds.forEach(MsgDeleteListener(env))
        messages.deleteMsgs(msgIds)
        env.emitEvent(this, OnMsgUpdateEvent(changerTag, SparseArray<IntCollection>().apply { put(dialogId, msgIds) }))
    }

    override fun equals(other: Any?): Boolean = other is MsgDeleteCmd && dialogId == other.dialogId && msgIds == other.msgIds

    override fun hashCode(): Int = 31 * dialogId + msgIds.hashCode()

    override fun toString(): String = "MsgDeleteCmd(dialogId=$dialogId, msgIds=$msgIds)"
}
