/*
 * Builds a preview of the chat behind an invite link. The reply's response.preview object fills a
 * new Dialog that holds only chat settings: a title and a members count. If either field is
 * missing, optString and optInt give their defaults instead of throwing. The result is not stored
 * in the cache, and no event is posted.
 */
package com.vk.im.engine.commands.chats

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.chats.ChatInviteLink
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.Dialog
import org.json.JSONObject

/** The chat that an invite link leads to, as messages.getChatPreview shows it: its title and members count. */
class ChatInvitePreviewGetCmd(private val link: String) : BaseImEngineCmd<ChatInviteLink>() {

    override fun execute(env: ImEnvironment): ChatInviteLink {
        val call = MethodCall.Builder()
            .method("messages.getChatPreview")
            .args("link", link)
            .version("5.93")
            .build()
        val preview = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response").getJSONObject("preview") }
        val dialog = Dialog()
        dialog.chatSettings = ChatSettings(title = preview.optString("title"), membersCount = preview.optInt("members_count"))
        return ChatInviteLink(dialog, link)
    }

    override fun equals(other: Any?): Boolean = other is ChatInvitePreviewGetCmd && link == other.link

    override fun hashCode(): Int = link.hashCode()

    override fun toString(): String = "ChatInvitePreviewGetCmd(link=$link)"
}
