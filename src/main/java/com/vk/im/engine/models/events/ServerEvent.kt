package com.vk.im.engine.models.events

import org.json.JSONObject

/** An event that the queue server reports for one of its queues. */
data class ServerEvent(val queueId: String, val data: JSONObject)
