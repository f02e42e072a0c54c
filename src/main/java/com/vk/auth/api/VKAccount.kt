package com.vk.auth.api

import com.dalsaza.lite.UserProfile
import org.json.JSONObject

/** The signed-in user: their id (0 when none) and the access token that API calls send. */
class VKAccount(val uid: Int, val accessToken: String) {
    /** The user's photo, once a screen has it. */
    var photo: String? = null

    val isAuthorized: Boolean
        get() = uid != 0
    /** The account's own profile: its id and photo (the app keeps no name for it). */
    fun toProfile(): UserProfile = UserProfile(JSONObject().put("id", uid)).also { it.photo = photo }

    /** The account keeps no verified or official mark. */
    fun isVerified(): Boolean = false

    fun isOfficial(): Boolean = false
    /** The discover screen's layout version (DiscoverUiConfig.forVersion): 0, the plain grid. */
    val discoverUiMode: Int = 0

    /** How long the discover screen's loaded items stay fresh, in ms. */
    val discoverCacheTtl: Long = 10 * 60 * 1000L

    /** Whether the feed shows friends' comments in the posts' cards. */
    val isFeedCommentsEnabled: Boolean = true
}
