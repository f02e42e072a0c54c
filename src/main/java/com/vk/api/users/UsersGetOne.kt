/*
 * Asks users.get for a single user with a comma-joined field list and builds a UserProfile from
 * the first element of the response array.
 */
package com.vk.api.users

import com.dalsaza.lite.UserProfile
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** users.get for one user with the given fields. */
class UsersGetOne(uid: Int, fields: Array<String>) : ApiRequest<UserProfile>("users.get") {
    init {
        param("user_ids", uid)
        param("fields", fields.joinToString(","))
    }

    override fun parse(r: JSONObject) = UserProfile(r.getJSONArray("response").getJSONObject(0))
}
