package com.vk.im.engine.internal.api_commands.etc

import com.vk.api.sdk.VKApiResponseParser
import org.json.JSONObject

/** The queue server's release answer: {"response": 1} when the queues were let go. */
internal class ReleaseResponseParser : VKApiResponseParser<Boolean> {
    override fun parse(response: String): Boolean = JSONObject(response).optInt("response") == 1
}
