/*
 * Turns one JSON object into a LatestNews. It reads the block id and type, reads the track code,
 * and parses each object in the "articles" array into a LatestNewsItem, passing the track code and
 * block type along to it.
 */
package com.vk.dto.newsfeed.entries

import kotlin.jvm.internal.DefaultConstructorMarker
import org.json.JSONObject

class Parser {
    private constructor() {}

    constructor(marker: DefaultConstructorMarker?) : this() {}

    fun parse(obj: JSONObject): LatestNews {
        var items: ArrayList<LatestNewsItem>? = null
        var blockId = obj.optInt("block_id")
        var blockType = obj.optInt("block_type")
        // A missing "trackcode" key yields null here rather than an empty string.
        var trackCode = obj.optString("trackcode", null as String?)
        var articles = obj.optJSONArray("articles")
        if (articles != null) {
            var parsedItems = ArrayList<LatestNewsItem>(articles.length())
            val length = articles.length()
            for (i in 0 until length) {
                val article = articles.optJSONObject(i)
                // Array entries that are not JSON objects are skipped, so items can be shorter
                // than the array.
                if (article != null) {
                    parsedItems.add(LatestNewsItem.ItemParser.parse(article, trackCode, blockType))
                }
            }
            items = parsedItems
        }
        // Items stays null when "articles" is absent, but becomes an empty list when the array
        // exists and holds no objects.
        return LatestNews(blockId, blockType, items, LatestNews.TrackData(trackCode))
    }
}
