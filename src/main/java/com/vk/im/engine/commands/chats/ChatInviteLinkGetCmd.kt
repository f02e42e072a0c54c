/*
 * Reads a chat's invite link through messages.getInviteLink and returns response.link from the
 * reply. The reset flag is sent as 1 or 0. Nothing is stored and no event is posted.
 */
package com.vk.im.engine.commands.chats

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import org.json.JSONObject

/** A chat's invite link through messages.getInviteLink; [reset] makes a new one, and the old one stops working. */
class ChatInviteLinkGetCmd(private val dialogId: Int, private val reset: Boolean) : BaseImEngineCmd<String>() {

    override fun execute(env: ImEnvironment): String {
        val call = MethodCall.Builder()
            .method("messages.getInviteLink")
            .args("peer_id", dialogId)
            .args("reset", if (reset) 1 else 0)
            .version("5.93")
            .build()
        return env.apiManager.execute(call) { JSONObject(it).getJSONObject("response").getString("link") }
    }

    /**
     * Equality covers the dialog id and the reset flag; hashCode combines the same two fields, so
     * equal commands hash alike.
     */
    override fun equals(other: Any?): Boolean = other is ChatInviteLinkGetCmd && dialogId == other.dialogId && reset == other.reset

    override fun hashCode(): Int = 31 * dialogId + reset.hashCode()

    override fun toString(): String = "ChatInviteLinkGetCmd(dialogId=$dialogId, reset=$reset)"
}
