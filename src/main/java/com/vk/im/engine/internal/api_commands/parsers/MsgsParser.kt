package com.vk.im.engine.internal.api_commands.parsers

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgSyncState
import org.json.JSONObject

/**
 * Reads the API's messages. A message keeps the local id the cache gave it, or gets a new one; its
 * weight is its server id, so a dialog's messages and the dialogs list sort by it.
 */
internal object MsgsParser {
    fun parseMsg(env: ImEnvironment, o: JSONObject): MsgFromUser {
        val vkId = o.getInt("id")
        val dialogId = o.getInt("peer_id")
        val messages = env.storageManager.messages
        return MsgFromUser().apply {
            setLocalId(messages.getLocalIdOfVkId(dialogId, vkId) ?: messages.generateLocalId())
            this.vkId = vkId
            this.dialogId = dialogId
            from = DialogsParser.member(o.optInt("from_id"))
            time = o.optLong("date") * 1000
            weight = Weight(vkId.toLong())
            syncState = MsgSyncState.DONE
            isOut = o.optInt("out") == 1
            body = o.optString("text")
            o.optJSONArray("attachments").objects().mapNotNullTo(attaches) { AttachesParser.parse(it) }
        }
    }
}
