package com.vk.api.friends

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * A friends method on one user that answers a number: the new friend status (friends.add) or 1 for
 * done; a method that answers an object gives its "success".
 */
open class FriendsStatusRequest(method: String, uid: Int) : ApiRequest<Int>(method) {
    init {
        param("user_id", uid)
    }

    /** Where the action was taken, for the server's statistics. */
    fun setRef(ref: String?): ApiRequest<Int> = param("ref", ref)

    override fun parse(r: JSONObject): Int {
        val response = r.get("response")
        return if (response is JSONObject) response.optInt("success") else r.getInt("response")
    }
}

/** friends.add: sends a friend request to the user, or accepts theirs. */
class FriendsAdd(uid: Int, text: String?) : FriendsStatusRequest("friends.add", uid) {
    init {
        param("text", text)
    }
}

/** friends.delete: declines the user's request, or takes them off the friends. */
class FriendsDelete(uid: Int) : FriendsStatusRequest("friends.delete", uid)

/** friends.hideSuggestion: the user is no longer suggested. */
class FriendsHideSuggestion(uid: Int) : FriendsStatusRequest("friends.hideSuggestion", uid)

/** friends.markAsRead: the incoming requests are seen. */
class FriendsMarkAsRead : ApiRequest<Int>("friends.markAsRead") {
    override fun parse(r: JSONObject) = r.getInt("response")
}
