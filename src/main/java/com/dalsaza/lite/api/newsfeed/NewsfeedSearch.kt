package com.dalsaza.lite.api.newsfeed

import com.vk.api.base.ApiRequest
import com.vk.dto.newsfeed.entries.NewsEntry
import org.json.JSONObject

/** newsfeed.search: the posts that match q, a page from the cursor startFrom (null: the first page). */
class NewsfeedSearch(query: String, startFrom: String?, count: Int) : ApiRequest<NewsfeedSearch.List<NewsEntry>>("newsfeed.search") {
    init {
        param("q", query)
        param("count", count)
        param("extended", 1)
        param("fields", "photo_100")
        if (startFrom != null) {
            param("start_from", startFrom)
        }
    }

    /** A page of a list and the cursor of the next one (null: the list ends here). */
    open class List<T>(val items: kotlin.collections.List<T>, val nextFrom: String?)

    override fun parse(r: JSONObject): List<NewsEntry> {
        val response = r.getJSONObject("response")
        return List(NewsfeedGet.parseItems(response), NewsfeedGet.parseNextFrom(response))
    }
}
