/*
 * Asks the API whether a group may message a user, sending both ids and reducing the reply to a
 * single Boolean.
 */
package com.vk.api.i

import com.vk.api.base.ApiRequest
import org.json.JSONObject

class GroupsIsMessagesAllowed(private val groupId: Int, private val userId: Int) : ApiRequest<Boolean>("messages.isMessagesFromGroupAllowed") {

    init {
        param("group_id", groupId)
        param("user_id", userId)
    }

    private fun parseIsAllowed(r: JSONObject): Boolean {
        // A missing response object or is_allowed field gives false, since null or the default 0
        // never equals 1.
        return r.optJSONObject("response")?.optInt("is_allowed") == 1
    }

    override fun parse(r: JSONObject): Boolean {
        return parseIsAllowed(r)
    }

}
