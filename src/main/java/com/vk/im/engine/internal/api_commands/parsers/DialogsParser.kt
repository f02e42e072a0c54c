/*
 * Maps a conversation JSON object to a DialogStorageModel row. parseConversation starts from the
 * stored row, or from a fresh one by id, and copies over the fields the server sends. Fields not
 * named in the copy keep their stored values. Private helpers read the chat settings, the pinned
 * message, the bot keyboard and the bar. member turns a signed member id into a Member and is also
 * used by LongPollHistoryResponseParser. Times arrive in seconds and are kept in milliseconds.
 */
package com.vk.im.engine.internal.api_commands.parsers

import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.conversations.BotButton
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.conversations.ButtonColor
import com.vk.im.engine.models.conversations.ButtonType
import com.vk.im.engine.models.conversations.PushSettings
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.ConversationBar
import com.vk.im.engine.models.dialogs.WritePermission
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.engine.utils.ImDialogsUtils
import org.json.JSONObject

/**
 * Reads the API's conversations into the dialogs table's rows (a bot's keyboard from "keyboard", the banner from "bar"). What the user changed locally and
 * the server does not send (pending read marks and requests, keyboard and pinned-bar visibility,
 * draft) is kept from the stored row.
 */
internal object DialogsParser {

    /**
     * phaseId is stamped on the row, whether it is new or stored.
     */
    fun parseConversation(o: JSONObject, stored: DialogStorageModel?, phaseId: Int): DialogStorageModel {
        // peer.id is required: getJSONObject or getInt throws when it is missing.
        val id = o.getJSONObject("peer").getInt("id")
        val push = o.optJSONObject("push_settings")
        val chat = o.optJSONObject("chat_settings")
        // The copy below sets no id, so a stored row keeps its own id.
        val base = stored ?: DialogStorageModel(id)
        // Sound stays on unless no_sound is true, and disabled_until moves from seconds to ms
        // (1,700 gives 1,700,000; absent gives 0). Writing is disabled only by an explicit allowed
        // false. An unknown message_request gives NONE. An absent pinned message, chat settings,
        // keyboard or bar becomes null, and absent mentions become an empty list.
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
            keyboard = o.optJSONObject("keyboard")?.let { parseKeyboard(it) },
            bar = o.optJSONObject("bar")?.let { parseBar(it) },
            unreadMentionMsgVkIds = o.optJSONArray("mentions")?.let { a -> List(a.length()) { a.getInt(it) } } ?: emptyList(),
            phaseId = phaseId)
    }

    /**
     * state is compared as a string, so any value other than "kicked" or "left" sets neither flag;
     * without "acl", all four permissions are false.
     */
    private fun parseChatSettings(o: JSONObject): ChatSettings {
        val acl = o.optJSONObject("acl")
        val state = o.optString("state")
        // A chat without "photo" gets an empty ImageList.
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

    /**
     * date moves from seconds to ms: 1,600,000,000 gives 1,600,000,000,000.
     */
    private fun parsePinnedMsg(o: JSONObject) = PinnedMsg(
        vkId = o.optInt("id"),
        cnvMsgId = o.optInt("conversation_message_id"),
        from = member(o.optInt("from_id")),
        time = o.optLong("date") * 1000,
        body = o.optString("text"))

    /** A bot's keyboard: its rows of buttons on as many columns as its longest row has. */
    private fun parseKeyboard(o: JSONObject): BotKeyboard {
        // "buttons" is an array of rows, each an array of button objects; when it is missing, the
        // keyboard has no rows.
        val rows = o.optJSONArray("buttons")?.let { a -> List(a.length()) { a.getJSONArray(it).objects().map { b -> parseButton(b) } } } ?: emptyList()
        // Columns come from the longest row, at least 1: rows of 2, 3 and 1 give 3, and no rows or
        // only empty rows give 1.
        return BotKeyboard(member(o.optInt("author_id")), o.optBoolean("one_time"), rows.maxOfOrNull { it.size }?.coerceAtLeast(1) ?: 1, rows)
    }

    private fun parseButton(o: JSONObject): BotButton {
        // A missing action is read as empty, which gives TEXT with an empty label and payload.
        val action = o.optJSONObject("action") ?: JSONObject()
        // "text" and any unknown type map to TEXT.
        val type = when (action.optString("type")) {
            "location" -> ButtonType.LOCATION
            "vkpay" -> ButtonType.VK_PAY
            "open_app" -> ButtonType.VK_APP
            "open_link" -> ButtonType.OPEN_LINK
            else -> ButtonType.TEXT
        }
        // An unknown or missing color maps to DEFAULT.
        val color = when (o.optString("color")) {
            "primary" -> ButtonColor.PRIMARY
            "negative" -> ButtonColor.NEGATIVE
            "positive" -> ButtonColor.POSITIVE
            else -> ButtonColor.DEFAULT
        }
        // The third argument is always null here; the label and payload both come from the action.
        return BotButton(action.optString("label"), type, null, action.optString("payload"), color)
    }

    /** A conversation's bar: name, text, icon and buttons of {text, layout: "primary" or "secondary"}. */
    private fun parseBar(o: JSONObject) = ConversationBar(o.optString("name"), o.optString("text"), o.optString("icon"),
        o.optJSONArray("buttons").objects().map {
            // Every layout other than "secondary", including a missing one, is PRIMARY.
            ConversationBar.Button(it.optString("text"), if (it.optString("layout") == "secondary") ConversationBar.ButtonLayout.SECONDARY else ConversationBar.ButtonLayout.PRIMARY)
        })

    /**
     * Both the member type and the stored id come from one signed id through ImDialogsUtils.
     */
    fun member(memberId: Int): Member = Member(ImDialogsUtils.getMemberType(memberId), ImDialogsUtils.normalizeId(memberId))

    /** The conversations of an answer: its "items", each a conversation or {"conversation": ...}. */
    fun conversations(response: JSONObject): List<JSONObject> =
        response.optJSONArray("items").objects().map { it.optJSONObject("conversation") ?: it }
}
