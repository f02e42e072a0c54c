package com.vk.dto.music

import org.json.JSONObject

/** A playlist's genre, {"id", "name"}. */
class Genre(json: JSONObject) {
    val id: Int = json.optInt("id")
    val name: String = json.optString("name")
}
