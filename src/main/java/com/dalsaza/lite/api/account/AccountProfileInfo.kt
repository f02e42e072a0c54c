package com.dalsaza.lite.api.account

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** The current user's editable profile: names and the profile photo's address. */
class ProfileInfo(json: JSONObject) {
    val firstName: String = json.optString("first_name")
    val lastName: String = json.optString("last_name")
    val photo: String? = json.optString("photo_200", null)
}

/** account.getProfileInfo: the current user's profile as the edit screen shows it. */
class AccountGetProfileInfo : ApiRequest<ProfileInfo>("account.getProfileInfo") {
    init {
        param("fields", "photo_200")
    }

    override fun parse(r: JSONObject) = ProfileInfo(r.getJSONObject("response"))
}

/**
 * account.saveProfileInfo with the new names; the answer's "name_request" says how a name change
 * stands ("processing", "declined", ...), empty when the names were saved at once.
 */
class AccountSaveProfileInfo(firstName: String, lastName: String) : ApiRequest<String>("account.saveProfileInfo") {
    init {
        param("first_name", firstName)
        param("last_name", lastName)
    }

    override fun parse(r: JSONObject): String = r.getJSONObject("response").optJSONObject("name_request")?.optString("status").orEmpty()
}
