package com.vk.dto.discover

import org.json.JSONObject

/** A way into a part of the app from discover: its title, icon and the link it opens. */
class Gateway(val title: String, val icon: String?, val url: String) {
    companion object {
        fun parse(json: JSONObject) = Gateway(json.optString("title"), json.optString("icon", "").ifEmpty { null }, json.optString("url"))
    }
}
