/*
 * Turns a narrative JSON object into a Narrative, taking the owner from the caller rather than
 * from the JSON. The required keys id, owner_id, title and views throw when missing. Every other
 * key is optional and has a default.
 */
package com.vk.dto.narratives

import com.vk.dto.newsfeed.Owner
import com.vk.dto.stories.model.StoryEntry
import org.json.JSONObject

class NarrativeParser {

    fun parse(json: JSONObject, owner: Owner?): Narrative {
        val id = json.getInt("id")
        val ownerId = json.getInt("owner_id")
        val title = json.getString("title")
        val views = json.getInt("views")
        val cover = json.optJSONObject("cover_story")?.let { StoryEntry(it) }
        val jarrayItems = json.optJSONArray("stories")
        // Entries in stories that are not JSON objects are skipped, so items can be shorter than
        // the array.
        val items = if (jarrayItems != null) {
            ArrayList<StoryEntry>(jarrayItems.length()).apply {
                (0 until jarrayItems.length()).forEach {
                    val jsonObject = jarrayItems.optJSONObject(it)
                    jsonObject?.let { add(com.vk.dto.stories.model.StoryEntry(it)) }
                }
            }
        } else {
            emptyList()
        }
        val deleted = json.optBoolean("is_delete", false)
        // can_see defaults to true, while the other boolean values default to false.
        val canSee = json.optBoolean("can_see", true)
        val canDelete = json.optBoolean("can_delete", false)
        val isFavorite = json.optBoolean("is_favorite", false)
        val accessKey = json.optString("access_key")

        return Narrative(
            id,
            ownerId,
            title,
            views,
            cover,
            owner,
            items,
            deleted,
            canSee,
            canDelete,
            isFavorite,
            accessKey
        )
    }

}
