/*
 * Sends apps.getVKApps and builds each item of the response with AppsSectionFactory, keeping the
 * server's order.
 */
package com.vk.api.m

import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiRequest
import com.vk.dto.apps.AppsSection
import com.vk.dto.apps.AppsSectionFactory
import org.json.JSONObject

/** The apps catalogue's sections (all, or the one of [sectionId]) for the given place. */
class AppsGetVKApps(sectionId: String?, latitude: Double, longitude: Double) : ApiRequest<VKList<AppsSection>>("apps.getVKApps") {
    init {
        param("section_id", sectionId)
        // The coordinates always go, as the Double's text, e.g. "55.75".
        param("latitude", latitude.toString())
        param("longitude", longitude.toString())
    }

    override fun parse(r: JSONObject): VKList<AppsSection> {
        val items = r.getJSONObject("response").getJSONArray("items")
        val list = VKList<AppsSection>()
        for (i in 0 until items.length()) list.add(AppsSectionFactory.fromJson(items.getJSONObject(i)))
        // total is the response's count, or the number of sections read when count is absent.
        list.total = r.getJSONObject("response").optInt("count", list.size)
        return list
    }
}
