package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.PagesGetResult
import org.json.JSONObject

/** fave.getPages: the people and communities among the user's faves. */
class FaveGetPages : ApiRequest<PagesGetResult>("fave.getPages") {
    init {
        param("fields", "photo_100")
    }

    override fun parse(r: JSONObject) = PagesGetResult(r.getJSONObject("response"))
}
