package com.vk.dto.discover

import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import org.json.JSONObject

/**
 * One block of the discover screen: its template says how it shows; a post's block holds the entry,
 * a title block its text, the gateways block its gateways.
 */
class DiscoverItem(
    val template: Template,
    val entry: NewsEntry? = null,
    val gateways: ArrayList<Gateway>? = null,
    val trackCode: String? = null,
    val title: String? = null
) {
    /** The discover API's templates ("template" of an item, by name). */
    enum class Template {
        TITLE,
        LAZY_STORIES,
        STORIES,
        GATEWAYS,
        SINGLE;

        /** A block of one entry, one cell of the grid. */
        val isSingle: Boolean
            get() = this == SINGLE

        companion object {
            fun fromName(name: String): Template? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }

    companion object {
        /** The item of the discover API's answer, with the owners of its post; null for an unknown template. */
        fun parse(json: JSONObject, owners: Map<Int, Owner>): DiscoverItem? {
            val template = Template.fromName(json.optString("template")) ?: return null
            val trackCode = json.optString("track_code", "").ifEmpty { null }
            return when (template) {
                Template.SINGLE -> {
                    val post = Post.parse(json.getJSONObject("post"), owners)
                    post.trackData = Post.TrackData(trackCode)
                    DiscoverItem(template, post, trackCode = trackCode)
                }
                Template.GATEWAYS -> {
                    val array = json.optJSONArray("gateways")
                    val gateways = ArrayList((0 until (array?.length() ?: 0)).map { Gateway.parse(array!!.getJSONObject(it)) })
                    DiscoverItem(template, gateways = gateways, trackCode = trackCode)
                }
                else -> DiscoverItem(template, trackCode = trackCode, title = json.optString("title"))
            }
        }
    }
}
