/*
 * Requests apps.get for one app id and turns each object of the answer's "items" array, in order,
 * into an ApiApplication; a missing "response" or "items" throws.
 */
package com.dalsaza.lite.api.apps

import com.dalsaza.lite.data.ApiApplication
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** apps.get: the apps of these ids. */
class AppsGet(appId: Int) : ApiRequest<List<ApiApplication>>("apps.get") {
    init {
        param("app_ids", appId)
    }

    override fun parse(r: JSONObject): List<ApiApplication> {
        val items = r.getJSONObject("response").getJSONArray("items")
        return (0 until items.length()).map { ApiApplication(items.getJSONObject(it)) }
    }
}
