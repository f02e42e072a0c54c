/*
 * Builds a request that adds a group as a notification source, sending its flag map serialized as
 * one JSON object, e.g. {"a":true}.
 */
package com.vk.api.notifications

import com.dalsaza.lite.api.ResultlessAPIRequest
import org.json.JSONObject
import java.util.HashMap

class NotificationsAddGroupSource(groupId: Int, params: HashMap<String, Boolean>) :
    ResultlessAPIRequest("notifications.addGroupSource") {

    init {
        param("group_id", groupId)
        param("params", JSONObject(params).toString())
    }

}
