package com.vk.auth.api

/** The signed-in user: their id (0 when none) and the access token that API calls send. */
class VKAccount(val uid: Int, val accessToken: String) {
    /** The user's photo, once a screen has it. */
    var photo: String? = null

    /** The discover screen's layout version (DiscoverUiConfig.forVersion): 0, the plain grid. */
    val discoverUiMode: Int = 0

    /** How long the discover screen's loaded items stay fresh, in ms. */
    val discoverCacheTtl: Long = 10 * 60 * 1000L
}
