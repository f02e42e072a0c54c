package com.dalsaza.lite.api.execute

import com.vk.api.base.ApiRequest
import com.vk.api.friends.FriendsAdd
import com.vk.api.friends.FriendsDelete
import com.vk.api.friends.FriendsStatusRequest

/** Follows a user (a friend request that they may answer) or stops following them. */
object SetSubscriptionStatus {
    @JvmStatic
    fun create(uid: Int, subscribe: Boolean): Subscription = Subscription(if (subscribe) FriendsAdd(uid, null) else FriendsDelete(uid))

    class Subscription(private val request: FriendsStatusRequest) {
        fun withRef(ref: String?): ApiRequest<Int> = request.setRef(ref)
    }
}
