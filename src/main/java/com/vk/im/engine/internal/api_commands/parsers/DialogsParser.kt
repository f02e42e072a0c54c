package com.vk.im.engine.internal.api_commands.parsers

import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.conversations.PushSettings
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.WritePermission
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.engine.utils.ImDialogsUtils
import org.json.JSONObject

/**
 * Reads the API's conversations into the dialogs table's rows. What the user changed locally and
 * the server does not send (pending read marks and requests, keyboard and pinned-bar visibility,
 * draft) is kept from the stored row.
 */
internal object DialogsParser {

    fun parseConversation(o: JSONObject, stored: DialogStorageModel?, phaseId: Int): DialogStorageModel {
        val id = o.getJSONObject("peer").getInt("id")
        val push = o.optJSONObject("push_settings")
        val chat = o.optJSONObject("chat_settings")
        val base = stored ?: DialogStorageModel(id)
        return base.copy(
            readTillInMsgVkId = o.optInt("in_read"),
            readTillOutMsgVkId = o.optInt("out_read"),
            lastMsgVkId = o.optInt("last_message_id"),
            countUnread = o.optInt("unread_count"),
            serverPushSettings = PushSettings(push?.optBoolean("no_sound") != true, (push?.optLong("disabled_until") ?: 0L) * 1000),
            writePermission = if (o.optJSONObject("can_write")?.optBoolean("allowed", true) == false) WritePermission.DISABLED else WritePermission.ENABLED,
            pinnedMsg = chat?.optJSONObject("pinned_message")?.let { parsePinnedMsg(it) },
            chatSettings = chat?.let { parseChatSettings(it) },
            msgRequestStatus = when (o.optString("message_request")) {
                "pending" -> MsgRequestStatus.PENDING
                "accepted" -> MsgRequestStatus.ACCEPTED
                "rejected" -> MsgRequestStatus.REJECTED
                else -> MsgRequestStatus.NONE
            },
            unreadMentionMsgVkIds = o.optJSONArray("mentions")?.let { a -> List(a.length()) { a.getInt(it) } } ?: emptyList(),
            phaseId = phaseId)
    }

    private fun parseChatSettings(o: JSONObject): ChatSettings {
        val acl = o.optJSONObject("acl")
        val state = o.optString("state")
        return ChatSettings(
            title = o.optString("title"),
            avatar = o.optJSONObject("photo")?.let { ProfilesParser.parsePhotos(it) } ?: ImageList(),
            owner = member(o.optInt("owner_id")),
            membersCount = o.optInt("members_count"),
            activeMembers = o.optJSONArray("active_ids")?.let { a -> List(a.length()) { member(a.getInt(it)) } } ?: emptyList(),
            isChannel = o.optBoolean("is_group_channel"),
            isKicked = state == "kicked",
            isLeft = state == "left",
            canInvite = acl?.optBoolean("can_invite") ?: false,
            canChangeInfo = acl?.optBoolean("can_change_info") ?: false,
            canChangePinnedMsg = acl?.optBoolean("can_change_pin") ?: false,
            canPromoteUsers = acl?.optBoolean("can_promote_users") ?: false)
    }

    private fun parsePinnedMsg(o: JSONObject) = PinnedMsg(
        vkId = o.optInt("id"),
        cnvMsgId = o.optInt("conversation_message_id"),
        from = member(o.optInt("from_id")),
        time = o.optLong("date") * 1000,
        body = o.optString("text"))

    fun member(memberId: Int): Member = Member(ImDialogsUtils.getMemberType(memberId), ImDialogsUtils.normalizeId(memberId))

    /** The conversations of an answer: its "items", each a conversation or {"conversation": ...}. */
    fun conversations(response: JSONObject): List<JSONObject> =
        response.optJSONArray("items").objects().map { it.optJSONObject("conversation") ?: it }
}
