package com.vk.api.users

import com.dalsaza.lite.UserProfile
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** users.search: the users whose names match the query, asked with the given access token. */
class UsersSearch(query: String, accessToken: String) : ApiRequest<List<UserProfile>>("users.search") {
    init {
        param("q", query)
        param("fields", "photo_100")
        param("access_token", accessToken)
    }

    override fun parse(r: JSONObject): List<UserProfile> {
        val items = r.getJSONObject("response").getJSONArray("items")
        return (0 until items.length()).map { UserProfile(items.getJSONObject(it)) }
    }
}
