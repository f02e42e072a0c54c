package com.vk.api.polls

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** polls.getPhotoUploadServer: the address to upload a poll's background photo to. */
class PoolsGetPhotoUploadServer(ownerId: Int) : ApiRequest<String>("polls.getPhotoUploadServer") {
    init {
        param("owner_id", ownerId)
    }

    override fun parse(r: JSONObject): String = r.getJSONObject("response").getString("upload_url")
}
