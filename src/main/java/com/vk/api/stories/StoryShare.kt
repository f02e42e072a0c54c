package com.vk.api.stories

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Sends the story as an attachment of a message to each peer. */
class StoryShare(peerIds: List<Int>, attachment: String, message: String) : ApiRequest<Boolean>("messages.send") {
    init {
        param("peer_ids", peerIds.joinToString(","))
        param("attachment", attachment)
        param("message", message)
    }

    override fun parse(r: JSONObject): Boolean = r.has("response")
}
