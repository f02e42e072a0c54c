/*
 * Calls messages.deleteChatPhoto for one chat and returns nothing.
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import org.json.JSONObject

/** messages.deleteChatPhoto: removes the photo of the chat [chatId]. */
internal class MessagesDeleteChatPhotoApiCmd(private val chatId: Int, private val awaitNetwork: Boolean) : ApiCommand<Unit>() {

    override fun onExecute(manager: VKApiManager) {
        val call = MethodCall.Builder()
                .method("messages.deleteChatPhoto")
                .args("chat_id", chatId)
                .awaitNetwork(awaitNetwork)
                .version("5.93")
                .build()
        // The parsed "response" value is discarded; get throws when the answer has none, which
        // fails the command.
        manager.execute(call) { JSONObject(it).get("response") }
    }
}
