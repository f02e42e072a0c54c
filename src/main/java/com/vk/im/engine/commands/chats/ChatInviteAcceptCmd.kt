/*
 * Joins a chat through an invite link. The API reply's response.chat_id is read, and the command
 * returns the dialog id of that chat. A reply without that field makes the JSON parsing throw, and
 * the command fails.
 */
package com.vk.im.engine.commands.chats

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.utils.ImDialogsUtils
import org.json.JSONObject

/** Joins the chat of an invite link (messages.joinChatByInviteLink); the chat's dialog id. */
class ChatInviteAcceptCmd(private val link: String) : BaseImEngineCmd<Int>() {

    override fun execute(env: ImEnvironment): Int {
        val call = MethodCall.Builder()
            .method("messages.joinChatByInviteLink")
            .args("link", link)
            .version("5.93")
            .build()
        val chatId = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response").getInt("chat_id") }
        // chat_id is the chat's own number; getDialogId turns it into the dialog id used for a
        // chat peer.
        return ImDialogsUtils.getDialogId(chatId, PeerType.CHAT)
    }

    /**
     * Two commands with the same link are equal whatever their tag, and hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean = other is ChatInviteAcceptCmd && link == other.link

    override fun hashCode(): Int = link.hashCode()

    override fun toString(): String = "ChatInviteAcceptCmd(link=$link)"
}
