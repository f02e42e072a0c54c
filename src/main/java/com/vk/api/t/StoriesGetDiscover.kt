/*
 * Requests the stories discovery feed with extended owner profile fields and wraps the "response"
 * object in GetStoriesResponse.
 */
package com.vk.api.t

import com.vk.api.base.ApiRequest
import com.vk.dto.stories.model.GetStoriesResponse
import org.json.JSONObject

class StoriesGetDiscover(trackCode: String?) : ApiRequest<GetStoriesResponse>("stories.getDiscover") {
    init {
        param("extended", 1)
        param("photo_sizes", 1)
        param("fields", "name,screen_name,photo_50,photo_100,photo_200,sex,verified,can_write_private_message,first_name_gen,last_name_gen,first_name_dat,last_name_dat,friend_status,is_member,can_upload_story,trending")
        param("track_code", trackCode)
    }

    /**
     * getJSONObject throws JSONException when the reply has no "response" object.
     */
    override fun parse(response: JSONObject): GetStoriesResponse= GetStoriesResponse(response.getJSONObject("response"))

}
