/*
 * Holds a draft post and turns it into JSON and back. toJson writes only the keys that have
 * values, and fromJson reads absent keys back as null or empty, so a draft survives the round
 * trip.
 */
package com.vk.newsfeed.posting.dto

import com.vk.sharing.target.Target
import org.json.JSONObject

/** A post kept on the device before it is published: its text, author and poster background. Id 0: not saved yet. */
class PostingDraft(val id: Long, val text: String, val target: Target?, private val posterId: Int?) {
    fun getPosterId(): Int? = posterId

    fun withId(newId: Long) = PostingDraft(newId, text, target, posterId)

    fun toJson(): JSONObject {
        val json = JSONObject().put("id", id).put("text", text)
        // With no poster the key is left out, and fromJson's has() check turns that back into null
        // rather than 0.
        posterId?.let { json.put("poster_id", it) }
        target?.let {
            // org.json drops a key that is put with a null value, so a missing name or photo reads
            // back as null through optString's null fallback.
            json.put("target", JSONObject().put("id", it.id).put("name", it.name).put("photo", it.photo)
                    .put("is_user", it.isUser()).put("is_admin", it.isAdmin()))
        }
        return json
    }

    companion object {
        fun fromJson(json: JSONObject): PostingDraft {
            val target = json.optJSONObject("target")?.let {
                Target(it.getInt("id"), it.optString("name", null), it.optString("photo", null), it.optBoolean("is_user"), it.optBoolean("is_admin"))
            }
            val posterId = if (json.has("poster_id")) json.getInt("poster_id") else null
            // The id is required and getLong throws without it; a missing text becomes an empty
            // string.
            return PostingDraft(json.getLong("id"), json.optString("text"), target, posterId)
        }
    }
}
