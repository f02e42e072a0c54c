package com.vk.auth.api

/** The signed-in user: their id (0 when none) and the access token that API calls send. */
class VKAccount(val uid: Int, val accessToken: String) {
    /** The user's photo, once a screen has it. */
    var photo: String? = null

    val isAuthorized: Boolean
        get() = uid != 0
}
