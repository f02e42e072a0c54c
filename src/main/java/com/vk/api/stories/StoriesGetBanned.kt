/*
 * Reads the hidden authors' profiles from response.profiles into a list; when the profiles array
 * is missing, the list is empty rather than an error.
 */
package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.dalsaza.lite.UserProfile
import org.json.JSONObject

/**
 * The users whose stories are hidden from the current user (extended: their profiles).
 */
class StoriesGetBanned : ApiRequest<ArrayList<UserProfile>>("stories.getBanned") {

    /**
     * extended=1 asks for the profiles array that parse reads.
     */
    init {
        param("extended", 1)
    }

    override fun parse(r: JSONObject): ArrayList<UserProfile> {
        val profiles = r.getJSONObject("response").optJSONArray("profiles")
        val result = ArrayList<UserProfile>()
        if (profiles != null) {
            for (i in 0 until profiles.length()) {
                result.add(UserProfile(profiles.getJSONObject(i)))
            }
        }
        return result
    }
}
