package com.vk.newsfeed.posting.dto

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.vk.newsfeed.ProfileMapper
import com.vk.sharing.target.Target
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads execute.getPostingSettings' answer: `groups` (the communities the user can post to, with
 * `is_admin`), `mention_suggestions` (users) and `poll_max_title_length`.
 */
object PostingSettings1 {
    @JvmStatic
    fun parse(json: JSONObject): PostingSettings {
        val groups = json.optJSONArray("groups") ?: JSONArray()
        val targets = (0 until groups.length()).map { i ->
            val group = groups.getJSONObject(i)
            Target(Group(group), group.optInt("is_admin") == 1)
        }
        val users = json.optJSONArray("mention_suggestions") ?: JSONArray()
        val suggestions = (0 until users.length()).map { i -> ProfileMapper.apply(UserProfile(users.getJSONObject(i))) }
        return PostingSettings(targets, suggestions, json.optInt("poll_max_title_length"))
    }
}
