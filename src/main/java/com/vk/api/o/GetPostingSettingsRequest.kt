/*
 * Builds the execute.getPostingSettings call at version 5.94 for an owner and a location, and
 * parses the reply into PostingSettings.
 */
package com.vk.api.o

import com.vk.api.base.ApiRequest
import com.vk.core.extensions.toInt
import com.vk.newsfeed.posting.dto.PostingSettings
import com.vk.newsfeed.posting.dto.PostingSettingsParser
import org.json.JSONObject

class GetPostingSettingsRequest(
    ownerId: Int,
    isWithContent: Boolean,
    isWithPosterSettings: Boolean,
    latitude: Float,
    longitude: Float
) : ApiRequest<PostingSettings>("execute.getPostingSettings") {

    init {
        param("owner_id", ownerId)
        // Coordinates are sent as Float.toString text, e.g. 55.75f becomes "55.75".
        param("latitude", latitude.toString())
        param("longitude", longitude.toString())
        param("isWithContent", isWithContent.toInt())
        param("isWithPosterSettings", isWithPosterSettings.toInt())
        param("func_v", 3)
    }

    override fun getVersion(): String {
        return "5.94"
    }

    override fun parse(json: JSONObject): PostingSettings {
        // Any exception, including a missing response object, yields PostingSettings.empty()
        // instead of propagating.
        return try {
            val response = json.getJSONObject("response")
            PostingSettingsParser.parse(response)
        } catch (e: Exception) {
            PostingSettings.empty()
        }
    }

}
