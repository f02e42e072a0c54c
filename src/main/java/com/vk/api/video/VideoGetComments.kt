/*
 * Turns a page of video comments into LiveEventModel items and attaches each author's profile,
 * matched by id from the extended profiles list.
 */
package com.vk.api.video

import com.dalsaza.lite.UserProfile
import com.vk.api.base.ApiRequest
import com.vk.dto.live.LiveEventModel
import org.json.JSONObject

/** video.getComments: a live video's chat, each comment an event with its author's profile (from "profiles"). */
class VideoGetComments(ownerId: Int, videoId: Int) : ApiRequest<List<LiveEventModel>>("video.getComments") {
    init {
        param("owner_id", ownerId)
        param("video_id", videoId)
        param("extended", 1)
    }

    override fun parse(r: JSONObject): List<LiveEventModel> {
        val response = r.getJSONObject("response")
        val profiles = response.optJSONArray("profiles")
        // Profiles are indexed by uid; a missing profiles array gives an empty map, and a later
        // duplicate uid replaces an earlier one.
        val users = (0 until (profiles?.length() ?: 0)).map { UserProfile(profiles!!.getJSONObject(it)) }.associateBy { it.uid }
        val items = response.optJSONArray("items")
        return (0 until (items?.length() ?: 0)).map { items!!.getJSONObject(it) }.map { item ->
            LiveEventModel().apply {
                userId = item.optInt("from_id")
                // Null when from_id has no matching profile; a missing from_id reads as 0.
                user = users[userId]
                text = item.optString("text")
            }
        }
    }
}
