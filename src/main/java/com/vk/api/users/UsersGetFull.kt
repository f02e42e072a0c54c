package com.vk.api.users

import com.dalsaza.lite.api.ExtendedUserProfile
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** users.get for one user with the profile screen's fields. */
class UsersGetFull(uid: Int) : ApiRequest<ExtendedUserProfile>("users.get") {
    init {
        param("user_ids", uid)
        param("fields", ExtendedUserProfile.FIELDS)
    }

    override fun parse(r: JSONObject) = ExtendedUserProfile(r.getJSONArray("response").getJSONObject(0))
}
