package com.vk.im.engine.models.credentials

import com.vk.im.engine.models.Member

/** The account the engine works for. */
data class UserCredentials(val userId: Int, val accessToken: String) {
    val member: Member
        get() = Member.fromUserId(userId)
}
