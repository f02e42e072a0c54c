/*
 * Leaves a chat or rejoins it for the current member. The cache is marked and a dialog update is
 * posted only after the API call returns without error, so a failed call leaves the cache
 * unchanged. awaitNetwork is always on.
 */
package com.vk.im.engine.commands.chats

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.utils.ImDialogsUtils
import org.json.JSONObject

/**
 * Takes the current user out of a chat (messages.removeChatUser) or back into it
 * (messages.addChatUser), then marks the stored chat and tells its screens.
 */
class ChatLeaveCmd(private val dialogId: Int, private val leave: Boolean, private val changerTag: Any? = null) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        // The two methods name the member differently: removeChatUser takes member_id and
        // addChatUser takes user_id. The same current member id fills whichever one is used.
        val call = MethodCall.Builder()
            .method(if (leave) "messages.removeChatUser" else "messages.addChatUser")
            .args("chat_id", ImDialogsUtils.dialogIdToChatId(dialogId))
            .args(if (leave) "member_id" else "user_id", env.currentMember.id)
            .awaitNetwork(true)
            .version("5.93")
            .build()
        // The integer result is thrown away, but a reply without response makes the parse throw,
        // which stops the cache update below.
        env.apiManager.execute(call) { JSONObject(it).getInt("response") }
        env.storageManager.dialogs.entries.setChatLeft(dialogId, leave)
        env.eventBus.emitDialogUpdate(changerTag, dialogId)
    }

    /**
     * changerTag is not part of equality, so two commands that differ only in it are equal.
     */
    override fun equals(other: Any?): Boolean = other is ChatLeaveCmd && dialogId == other.dialogId && leave == other.leave

    override fun hashCode(): Int = 31 * dialogId + leave.hashCode()

    override fun toString(): String = "ChatLeaveCmd(dialogId=$dialogId, leave=$leave)"
}
