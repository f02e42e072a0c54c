/*
 * Builds a page from one fave.getPages item. The type string names the nested object that holds
 * the id and name.
 */
package com.vk.fave.entities

import org.json.JSONObject

/** A person or community among the faves (fave.getPages' items), with its tags. */
class FavePage(val type: String, val id: Int, val name: String, override var tags: List<FaveTag>) : WithTags {
    companion object {
        @JvmStatic
        fun parse(json: JSONObject): FavePage {
            val type = json.getString("type")
            val owner = json.getJSONObject(type)
            // A user's first and last names are joined and trimmed, so a missing part leaves no
            // stray space.
            val name = if (type == "user") "${owner.optString("first_name")} ${owner.optString("last_name")}".trim() else owner.optString("name")
            val tags = json.optJSONArray("tags")
            // Missing tags give an empty list.
            return FavePage(type, owner.getInt("id"), name, (0 until (tags?.length() ?: 0)).map { FaveTag(tags!!.getJSONObject(it)) })
        }
    }
}
