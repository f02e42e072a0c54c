/*
 * Sends fave.getTags with no params and maps each element of response.items to a FaveTag, keeping
 * the server's order.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveTag
import org.json.JSONObject

/** The user's fave tags. */
class FaveGetTags : ApiRequest<List<FaveTag>>("fave.getTags") {
    override fun parse(r: JSONObject): List<FaveTag> {
        val items = r.getJSONObject("response").getJSONArray("items")
        return (0 until items.length()).map { FaveTag(items.getJSONObject(it)) }
    }
}
