/*
 * Sends the photo and hash strings to polls.savePhoto unchanged and parses the response object
 * into a PhotoPoll.
 */
package com.vk.api.polls

import com.vk.api.base.ApiRequest
import com.vk.dto.polls.PhotoPoll
import org.json.JSONObject

class PoolsSavePhoto(photo: String, hash: String) :
    ApiRequest<PhotoPoll>("polls.savePhoto") {

    init {
        param("photo", photo)
        param("hash", hash)
    }

    override fun parse(json: JSONObject): PhotoPoll {
        val response = json.getJSONObject("response")
        return PhotoPoll.parse(response)
    }

}
