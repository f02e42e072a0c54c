package com.dalsaza.lite.data

import org.json.JSONObject

/**
 * A banner that the server puts into the feed: its look (layoutType), texts, button (its look,
 * action and link) and items.
 */
class UserNotification(json: JSONObject) {
    val id = json.optInt("id")
    val layoutType: String? = json.optString("layout", null)
    val title: String? = json.optString("title", null)
    val message: String? = json.optString("message", null)
    val items: List<String>? = json.optJSONArray("items")?.let { a -> (0 until a.length()).map { a.optString(it) } }
    val hidePreviewAfterOpen = json.optBoolean("hide_preview_after_open")
    private val button = json.optJSONObject("button")
    val buttonType: String? = button?.optString("style", null)
    val buttonText: String? = button?.optString("title", null)
    val buttonAction: String? = button?.optString("action", null)
    val buttonUrl: String? = button?.optString("url", null)
    val buttonTarget: String? = button?.optString("target", null)
}
