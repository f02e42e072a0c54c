package com.vk.im.engine.internal.api_commands.parsers

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatAvatarRemove
import com.vk.im.engine.models.messages.MsgChatCreate
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgUnPin
import com.vk.im.engine.models.messages.MsgSyncState
import org.json.JSONObject

/**
 * Reads the API's messages. A message keeps the local id the cache gave it, or gets a new one; its
 * weight is its server id, so a dialog's messages and the dialogs list sort by it. A message with an
 * `action` is the service message of that action (a chat's creation, its new title, its photo removed,
 * an unpinned message); other messages are users'.
 */
internal object MsgsParser {
    fun parseMsg(env: ImEnvironment, o: JSONObject): Msg {
        val action = o.optJSONObject("action")
        val msg = when (action?.optString("type")) {
            "chat_create" -> MsgChatCreate().apply { title = action.optString("text") }
            "chat_title_update" -> MsgChatTitleUpdate().apply { newTitle = action.optString("text") }
            "chat_photo_remove" -> MsgChatAvatarRemove()
            "chat_unpin_message" -> MsgUnPin()
            else -> return parseUserMsg(env, o)
        }
        return msg.apply { fill(env, o) }
    }

    private fun Msg.fill(env: ImEnvironment, o: JSONObject) {
        vkId = o.getInt("id")
        dialogId = o.getInt("peer_id")
        val messages = env.storageManager.messages
        setLocalId(messages.getLocalIdOfVkId(dialogId, vkId) ?: messages.generateLocalId())
        from = DialogsParser.member(o.optInt("from_id"))
        time = o.optLong("date") * 1000
        weight = Weight(vkId.toLong())
        syncState = MsgSyncState.DONE
    }

    private fun parseUserMsg(env: ImEnvironment, o: JSONObject): MsgFromUser {
        return MsgFromUser().apply {
            fill(env, o)
            isOut = o.optInt("out") == 1
            body = o.optString("text")
            o.optJSONArray("attachments").objects().mapNotNullTo(attaches) { AttachesParser.parse(it) }
        }
    }
}
