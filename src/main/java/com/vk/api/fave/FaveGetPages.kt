package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.PagesGetResult
import org.json.JSONObject

/** fave.getPages: the people and communities among the user's faves, those under a tag when tagId is given. */
class FaveGetPages(tagId: Int? = null) : ApiRequest<PagesGetResult>("fave.getPages") {
    init {
        param("fields", "photo_100")
        if (tagId != null) {
            param("tag_id", tagId)
        }
    }

    override fun parse(r: JSONObject) = PagesGetResult(r.getJSONObject("response"))
}
