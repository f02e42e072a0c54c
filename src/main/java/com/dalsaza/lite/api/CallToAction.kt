package com.dalsaza.lite.api

import org.json.JSONObject

/**
 * A community's call-to-action button (groups.getById's "action_button"): its title and what it does,
 * by kind: 0 write an e-mail, 1 call a phone, 2 call a user in the app, 3 open a link, 5 open a mobile
 * app, 6 open the community's app.
 */
class CallToAction(json: JSONObject) {
    private val type = TYPES.indexOf(json.optString("action_type"))
    private val title = json.optString("title")
    private val params = json.optJSONObject("action_params") ?: JSONObject()

    fun type() = type

    fun title(): CharSequence = title

    fun email(): String = params.optString("email")

    fun phone(): String = params.optString("phone")

    fun userId() = params.optInt("user_id")

    fun link(): String? = params.optString("url", null)

    /** A link to the app's own site, which the app opens itself. */
    fun isVkLink() = params.optInt("is_internal") == 1

    fun appId() = params.optInt("app_id")

    fun storeLink(): String? = params.optString("google_store_url", null)

    companion object {
        private val TYPES = listOf("send_email", "call_phone", "call_vk", "open_url", "", "open_app", "open_group_app")
    }
}
