/*
 * Sends groups.getAddresses and hands the response object to Address.parseList.
 */
package com.vk.api.groups

import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiRequest
import com.vk.dto.profile.Address
import org.json.JSONObject

/** groups.getAddresses: a page of a community's addresses, nearest first when the location is known. */
class GroupsGetAddresses(gid: Int, offset: Int, count: Int, latitude: Double?, longitude: Double?) : ApiRequest<VKList<Address>>("groups.getAddresses") {
    init {
        param("group_id", gid)
        param("offset", offset)
        param("count", count)
        // The coordinates go only as a pair; with either one null, neither is sent.
        if (latitude != null && longitude != null) {
            // Sent as the Double's text, e.g. 55.75 as "55.75".
            param("latitude", latitude.toString())
            param("longitude", longitude.toString())
        }
    }

    override fun parse(r: JSONObject) = Address.parseList(r.getJSONObject("response"))
}
