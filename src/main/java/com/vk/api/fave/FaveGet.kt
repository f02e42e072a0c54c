package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FavesWithPages
import org.json.JSONObject

/** fave.get: a page of the user's faves by offset, those under a tag when tagId is given. */
class FaveGet(offset: Int, count: Int, tagId: Int?) : ApiRequest<FavesWithPages.Faves>("fave.get") {
    init {
        param("offset", offset)
        param("count", count)
        param("extended", 1)
        param("fields", "photo_100")
        if (tagId != null) {
            param("tag_id", tagId)
        }
    }

    override fun parse(r: JSONObject): FavesWithPages.Faves {
        val response = r.getJSONObject("response")
        return FavesWithPages.Faves(FaveItem.parseItems(response), response.optInt("count"))
    }
}
