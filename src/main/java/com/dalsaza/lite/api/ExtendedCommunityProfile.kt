package com.dalsaza.lite.api

import com.dalsaza.lite.UserProfile
import org.json.JSONObject

/** A community as its profile shows it: its page (id as an owner id, below zero, name and photo), whether the user manages it and its call-to-action button. */
class ExtendedCommunityProfile(json: JSONObject) {
    val profile = UserProfile(json).apply {
        uid = -json.optInt("id")
        fullName = json.optString("name")
    }
    /** Whether the user manages the community. */
    val isAdmin = json.optInt("is_admin") == 1
    val callToAction: CallToAction? = json.optJSONObject("action_button")?.let { CallToAction(it) }

    companion object {
        const val FIELDS = "action_button,photo_100"
    }
}
