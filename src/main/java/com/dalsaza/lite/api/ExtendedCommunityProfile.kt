package com.dalsaza.lite.api

import com.dalsaza.lite.UserProfile
import com.vk.dto.profile.Address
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
    /** The address the profile shows: the community's main one, else its old single place ([oldAddress]). */
    val mainAddress: Address? = (json.optJSONObject("main_address") ?: json.optJSONObject("place"))?.let { Address(it, HashMap(), HashMap()) }
    val oldAddress = !json.has("main_address")
    val photo: String? = json.optString("photo_100").ifEmpty { null }

    companion object {
        const val FIELDS = "action_button,photo_100,main_address,place"
    }
}
