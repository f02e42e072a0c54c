/*
 * Creates a chat through messages.createChat. The reply's response is the new chat's number, which
 * the command turns into a dialog id. user_ids is sent comma-separated: ids 1, 2 and 3 become
 * "1,2,3". The network-wait flag is not part of equality.
 */
package com.vk.im.engine.commands.chats

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.utils.ImDialogsUtils
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONObject

/** Creates a chat with [title] and the users through messages.createChat; gives the new chat's dialog id. */
class NewChatCreateCmd(
    private val title: String,
    private val userIds: IntCollection,
    private val isAwaitNetwork: Boolean
) : BaseImEngineCmd<Int>() {

    override fun execute(env: ImEnvironment): Int {
        val call = MethodCall.Builder()
            .method("messages.createChat")
            .args("title", title)
            .args("user_ids", userIds.join(","))
            .awaitNetwork(isAwaitNetwork)
            .version("5.93")
            .build()
        val chatId = env.apiManager.execute(call) { JSONObject(it).getInt("response") }
        return ImDialogsUtils.getDialogId(chatId, PeerType.CHAT)
    }

    /**
     * Two commands with the same title and users are equal even if one waits for the network and
     * the other does not.
     */
    override fun equals(other: Any?): Boolean = other is NewChatCreateCmd && title == other.title && userIds == other.userIds

    override fun hashCode(): Int = 31 * title.hashCode() + userIds.hashCode()

    override fun toString(): String = "NewChatCreateCmd(title=$title, userIds=$userIds)"
}
