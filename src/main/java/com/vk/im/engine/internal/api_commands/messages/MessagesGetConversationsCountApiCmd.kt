/*
 * Asks messages.getConversations for one filter with count 0 and returns the answer's total
 * "count".
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.im.engine.models.dialogs.DialogsFilter
import org.json.JSONObject

/** messages.getConversations with count 0: how many dialogs the filter holds on the server. */
internal class MessagesGetConversationsCountApiCmd(private val filter: DialogsFilter, private val awaitNetwork: Boolean) : ApiCommand<Int>() {

    override fun onExecute(manager: VKApiManager): Int {
        val call = MethodCall.Builder()
            .method("messages.getConversations")
            .args("filter", when (filter) {
                DialogsFilter.MAIN -> "all"
                DialogsFilter.UNREAD -> "unread"
                DialogsFilter.REQUESTS -> "message_request"
            })
            .args("count", 0)
            .awaitNetwork(awaitNetwork)
            .version("5.93")
            .build()
        // getInt throws when "response" or its "count" is missing.
        return manager.execute(call) { JSONObject(it).getJSONObject("response").getInt("count") }
    }
}
