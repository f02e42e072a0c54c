/*
 * Turns the posting-settings JSON into PostingSettings. Missing arrays and objects become empty
 * ones, so absent sections give empty lists or defaults. The required ids are the exception:
 * getInt throws when one is missing.
 */
package com.vk.newsfeed.posting.dto

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.vk.dto.newsfeed.entries.Poster
import com.vk.newsfeed.ProfileMapper
import com.vk.sharing.target.Target
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads execute.getPostingSettings' answer: `groups` (the communities the user can post to, with
 * `is_admin`), `mention_suggestions` (users), `poll_max_title_length` and, when asked for, `poster_settings`
 * (`constants`: `max_length`, `publish_limit`; `categories`: `id`, `title`, `backgrounds`: `id`, `postfix` (the text's
 * colour, RGB hex), `width`, `height`, `url`, `preview`).
 */
object PostingSettingsParser {
    @JvmStatic
    fun parse(json: JSONObject): PostingSettings {
        // No "groups" key gives an empty target list rather than an error.
        val groups = json.optJSONArray("groups") ?: JSONArray()
        val targets = (0 until groups.length()).map { i ->
            val group = groups.getJSONObject(i)
            // Only an is_admin of exactly 1 marks the target as admin; a missing value or any
            // other number does not.
            Target(Group(group), group.optInt("is_admin") == 1)
        }
        val users = json.optJSONArray("mention_suggestions") ?: JSONArray()
        val suggestions = (0 until users.length()).map { i -> ProfileMapper.apply(UserProfile(users.getJSONObject(i))) }
        // A missing poll_max_title_length gives 0, and a missing poster_settings leaves the poster
        // settings null.
        return PostingSettings(targets, suggestions, json.optInt("poll_max_title_length"), json.optJSONObject("poster_settings")?.let { posters(it) })
    }

    private fun posters(json: JSONObject): PosterSettings {
        val constants = json.optJSONObject("constants") ?: JSONObject()
        val categories = json.optJSONArray("categories") ?: JSONArray()
        return PosterSettings((0 until categories.length()).map { i ->
            val category = categories.getJSONObject(i)
            val backgrounds = category.optJSONArray("backgrounds") ?: JSONArray()
            PosterConfigCategory(category.optString("id"), category.optString("title"), (0 until backgrounds.length()).map { j ->
                val it = backgrounds.getJSONObject(j)
                // The postfix is parsed as base-16 RGB, so "ffffff" gives 16777215. A string that
                // is not hex throws NumberFormatException.
                PosterBackground(it.getInt("id"), it.optString("postfix", "ffffff").toInt(16), it.optInt("height"),
                        it.optString("preview", null), it.optInt("width"), it.optString("url", null))
            })
        }, Poster.Constants(constants.optInt("max_length", 160), constants.optInt("publish_limit", 5)))
    }
}
