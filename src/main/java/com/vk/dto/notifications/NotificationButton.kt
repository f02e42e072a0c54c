package com.vk.dto.notifications

import org.json.JSONObject

/** A chip under a notification: its label, and whether it is the main one. */
class NotificationButton(val title: String?, val isPrimary: Boolean) {
    companion object {
        @JvmStatic
        fun parse(json: JSONObject) = NotificationButton(json.optString("label", null), json.optString("style") == "primary")
    }
}
