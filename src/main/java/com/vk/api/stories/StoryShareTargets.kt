package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.dalsaza.lite.UserProfile
import org.json.JSONObject

/** The friends that a story can be sent to (friends.get with their names). */
class StoryShareTargets : ApiRequest<ArrayList<UserProfile>>("friends.get") {
    init {
        param("fields", "photo_50")
    }

    override fun parse(r: JSONObject): ArrayList<UserProfile> {
        val items = r.getJSONObject("response").getJSONArray("items")
        return ArrayList((0 until items.length()).map { UserProfile(items.getJSONObject(it)) })
    }
}
