/*
 * Requests sticker keywords with aliases and all products enabled, and returns the raw JSON
 * response as is.
 */
package com.vk.api.stickers

import com.vk.api.base.ApiRequest
import org.json.JSONObject

class StickersGetKeywords : ApiRequest<JSONObject>("store.getStickersKeywords") {
    override fun parse(responce: JSONObject)= responce

    init {
        param("aliases", 1)
        param("all_products", 1)
    }
}
