/*
 * Parses a response object's items array into fave pages.
 */
package com.vk.fave.entities

import org.json.JSONObject

class PagesGetResult(val pages: List<FavePage>) {
    constructor(json: JSONObject) : this(parsePages(json))

    companion object {
        private fun parsePages(json: JSONObject) =
                json.getJSONArray("items")?.let { array ->
                    ArrayList<FavePage>(array.length()).apply {
                        // The list is presized to the array length, but entries that are not
                        // objects are skipped, so it can end up shorter.
                        for (i in 0 until array.length()) {
                            array.optJSONObject(i)?.let { item ->
                                add(FavePage.parse(item))
                            }
                        }
                    }
                } ?: emptyList()
    }
}
