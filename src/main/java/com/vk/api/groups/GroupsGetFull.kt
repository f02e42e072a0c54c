/*
 * Asks for one community by id and builds its profile from the first element of the response
 * array.
 */
package com.vk.api.groups

import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** groups.getById for one community with the profile screen's fields. */
class GroupsGetFull(gid: Int) : ApiRequest<ExtendedCommunityProfile>("groups.getById") {
    init {
        param("group_id", gid)
        param("fields", ExtendedCommunityProfile.FIELDS)
    }

    /**
     * An empty response array throws JSONException here.
     */
    override fun parse(r: JSONObject) = ExtendedCommunityProfile(r.getJSONArray("response").getJSONObject(0))
}
