package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.vk.dto.stories.model.GetStoriesResponse
import org.json.JSONObject

/** The stories of the current user's feed, grouped by author. */
class StoriesGet : ApiRequest<GetStoriesResponse>("stories.get") {
    init {
        param("extended", 1)
    }

    override fun parse(r: JSONObject): GetStoriesResponse = GetStoriesResponse(r.getJSONObject("response"))
}
