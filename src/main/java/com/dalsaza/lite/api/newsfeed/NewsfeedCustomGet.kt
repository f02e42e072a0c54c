/*
 * Fetches a page of a custom feed. It reuses NewsfeedGet's static parsers for entries and the
 * next-page cursor, but reads no notifications.
 */
package com.dalsaza.lite.api.newsfeed

import com.vk.api.base.ApiRequest
import com.vk.dto.newsfeed.entries.NewsEntry
import org.json.JSONObject

/** newsfeed.getCustom: a page of the custom feed feedId from the cursor startFrom. */
class NewsfeedCustomGet(startFrom: String, feedId: String, count: Int, offset: Int, ref: String) : ApiRequest<NewsfeedCustomGet.Response>("newsfeed.getCustom") {
    init {
        param("feed_id", feedId)
        param("start_from", startFrom)
        param("count", count)
        param("offset", offset)
        param("ref", ref)
        param("extended", 1)
        param("fields", "photo_100")
    }

    /**
     * Adds no fields to NewsfeedSearch.List; it only gives this request's result its own type.
     */
    class Response(items: List<NewsEntry>, nextFrom: String?) : NewsfeedSearch.List<NewsEntry>(items, nextFrom)

    override fun parse(r: JSONObject): Response {
        val response = r.getJSONObject("response")
        /**
         * nextFrom comes back null when "next_from" is missing or empty, marking the last page.
         */
        return Response(NewsfeedGet.parseItems(response), NewsfeedGet.parseNextFrom(response))
    }
}
