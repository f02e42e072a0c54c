/*
 * Builds a PostPreviewWithInfo from an object holding post, app and group sub-objects, and parses
 * the post through NewsEntryFactory.
 */
package com.vk.dto.newsfeed

import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.NewsEntryFactory
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.ApiApplication
import org.json.JSONObject

class PostPreviewWithInfoParser {

    companion object {

        @JvmStatic
        fun parse(post: JSONObject?): PostPreviewWithInfo {
            var postPreview: NewsEntry? = null
            // Any exception from post parsing is dropped and leaves the preview null. The app and
            // group are still built, from null when post itself is null.
            try {
                if (post != null) {
                    postPreview = NewsEntryFactory.create("post", post.optJSONObject("post"), null, "single")
                }
            } catch (ignored: Exception) {
            }

            return PostPreviewWithInfo(
                postPreview,
                ApiApplication(post?.optJSONObject("app")),
                Group(post?.optJSONObject("group"))
            )
        }
    }

}
