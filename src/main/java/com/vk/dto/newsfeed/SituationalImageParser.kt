/*
 * Maps url and is_rounded into a SituationalImage; a null object gives a null url and false.
 */
package com.vk.dto.newsfeed

import org.json.JSONObject

class SituationalImageParser {

    fun parse(o: JSONObject?): SituationalSuggest.SituationalImage {
        return SituationalSuggest.SituationalImage(
            o?.optString("url", null),
            o?.optBoolean("is_rounded") ?: false
        )
    }
}
