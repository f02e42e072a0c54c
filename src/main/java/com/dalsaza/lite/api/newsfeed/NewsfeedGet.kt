package com.dalsaza.lite.api.newsfeed

import com.dalsaza.lite.data.UserNotification
import com.vk.api.base.ApiRequest
import com.vk.dto.common.VerifyInfo
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.NewsEntryFactory
import org.json.JSONObject

/**
 * newsfeed.get: a page of the user's news feed from the cursor startFrom (null: the first page);
 * other methods that answer with a feed's page of entries extend it.
 */
open class NewsfeedGet protected constructor(method: String, startFrom: String?, count: Int) : ApiRequest<NewsfeedGet.Response>(method) {
    constructor(startFrom: String?, count: Int) : this("newsfeed.get", startFrom, count) {
        param("filters", "post")
    }

    init {
        param("count", count)
        param("extended", 1)
        param("fields", "photo_100")
        if (startFrom != null) {
            param("start_from", startFrom)
        }
    }

    /** The page's entries, the banners to show above them and the cursor of the next page (null: the feed ends here). */
    class Response(val items: List<NewsEntry>, val nextFrom: String?, val notifications: List<UserNotification>)

    override fun parse(r: JSONObject): Response {
        val response = r.getJSONObject("response")
        val items = parseItems(response)
        val nextFrom = parseNextFrom(response)
        val banners = response.optJSONArray("notifications")
        val notifications = (0 until (banners?.length() ?: 0)).map { UserNotification(banners!!.getJSONObject(it)) }
        return Response(items, nextFrom, notifications)
    }

    companion object {
        /** The page's posts, with their owners from the extended response. */
        @JvmStatic
        fun parseItems(response: JSONObject): List<NewsEntry> {
            val owners = parseOwners(response)
            val items = ArrayList<NewsEntry>()
            val array = response.optJSONArray("items")
            for (i in 0 until (array?.length() ?: 0)) {
                val item = array!!.getJSONObject(i)
                NewsEntryFactory.create(item.optString("type", "post"), item, owners, null)?.let { items.add(it) }
            }
            return items
        }

        /** The cursor of the next page; null when the response ends the list. */
        @JvmStatic
        fun parseNextFrom(response: JSONObject): String? = response.optString("next_from", "").ifEmpty { null }

        /** The users (by id) and communities (by negative id) that an extended response names. */
        @JvmStatic
        fun parseOwners(response: JSONObject): Map<Int, Owner> {
            val owners = HashMap<Int, Owner>()
            val profiles = response.optJSONArray("profiles")
            for (i in 0 until (profiles?.length() ?: 0)) {
                val p = profiles!!.getJSONObject(i)
                val name = (p.optString("first_name") + " " + p.optString("last_name")).trim()
                owners[p.getInt("id")] = Owner(p.getInt("id"), name, p.optString("photo_100", null), p.optInt("sex") == 2, p.has("deactivated")).withMarks(p)
            }
            val groups = response.optJSONArray("groups")
            for (i in 0 until (groups?.length() ?: 0)) {
                val g = groups!!.getJSONObject(i)
                owners[-g.getInt("id")] = Owner(-g.getInt("id"), g.optString("name"), g.optString("photo_100", null), false, g.has("deactivated")).withMarks(g)
            }
            return owners
        }

        private fun Owner.withMarks(json: JSONObject) = apply {
            if (json.optInt("verified") == 1) verifyInfo = VerifyInfo(true, false)
        }
    }
}
