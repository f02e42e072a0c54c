package com.vk.fave.entities

import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.vk.dto.fave.Favable
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/** One fave of fave.get: its type and the object of that type, with its tags and the response's owners. */
class FaveItem(val type: String, val content: JSONObject?, val owners: Map<Int, Owner>, override var tags: List<FaveTag>) : WithTags {
    /** The object itself, where the app holds it (a good that was just faved). */
    var favable: Favable? = null

    companion object {
        /** The items of a fave.get response. */
        @JvmStatic
        fun parseItems(response: JSONObject): List<FaveItem> {
            val owners = NewsfeedGet.parseOwners(response)
            val array = response.optJSONArray("items")
            return (0 until (array?.length() ?: 0)).map { i ->
                val item = array!!.getJSONObject(i)
                val type = item.optString("type")
                val tags = item.optJSONArray("tags")
                FaveItem(type, item.optJSONObject(type), owners, (0 until (tags?.length() ?: 0)).map { FaveTag(tags!!.getJSONObject(it)) })
            }
        }
    }
}
