/*
 * Builds the execute.getNotifications call at API version 5.94, with paging, mark-as-viewed
 * settings and profile fields, and parses the response object into a NotificationsGetResponse.
 */
package com.vk.api.notifications

import com.vk.api.base.ApiRequest
import com.vk.dto.notifications.NotificationsGetResponse
import org.json.JSONObject

class NotificationsGet(
    startFrom: String?,
    count: Int,
    markAsViewedAfter: Int,
    markedAsViewed: Boolean,
    startTime: Int?
) : ApiRequest<NotificationsGetResponse>("execute.getNotifications") {

    init {
        param("func_v", "2")
        // A non-null startTime wins and start_from is then not sent, so startFrom only drives
        // paging when no start time is given.
        if (startTime != null) {
            param("start_time", startTime)
        } else {
            param("start_from", startFrom)
        }
        // A value of zero or less leaves the parameter out entirely.
        if (markAsViewedAfter > 0) {
            param("mark_as_viewed_before_time", markAsViewedAfter)
        }
        param("mark_as_viewed_after", if (markedAsViewed) 1 else 0)
        param("count", count)
        param("photo_sizes", 1)
        param("fields", "name,screen_name,photo_50,photo_100,photo_200,sex,verified,can_write_private_message")
    }

    override fun getVersion(): String {
        return "5.94"
    }

    override fun parse(json: JSONObject): NotificationsGetResponse {
        val response = json.getJSONObject("response")
        return NotificationsGetResponse.parse(response)
    }

    override fun getErrorCodes(): IntArray {
        return intArrayOf(100)
    }

}
