package com.dalsaza.lite.api

import com.dalsaza.lite.UserProfile
import com.vk.dto.money.MoneyTransfer
import com.vk.dto.profile.Address
import org.json.JSONArray
import org.json.JSONObject

/**
 * A community as its profile shows it (groups.getById with [FIELDS]): its page (id as an owner id, below zero,
 * name and photo), whether the user manages it, its call-to-action button, and what its info rows show.
 */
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

    /** "group", "page" or "event". */
    val type: String = json.optString("type")
    /** An event's start, in seconds. */
    val eventStartTime = json.optInt("start_date")
    val status: String = json.optString("status")
    val about: String = json.optString("description")
    val website: String = json.optString("site")
    val membersCount = json.optInt("members_count")
    val isMember = json.optInt("is_member") == 1
    /** 0 open, 1 closed, 2 private. */
    val isClosed = json.optInt("is_closed")
    /** The user who invited the account, 0 for none. */
    val invitedBy = json.optInt("invited_by")
    private val deactivated: String = json.optString("deactivated")
    /** The account's ban in the community: its end (seconds, 0 for ever) and the admins' comment. */
    val banEndDate = json.optJSONObject("ban_info")?.optInt("end_date") ?: -1
    val banComment: String? = json.optJSONObject("ban_info")?.optString("comment")
    val moneyTransfer: MoneyTransfer? = json.optJSONObject("money_transfer")?.let { MoneyTransfer(it.optInt("enabled") == 1) }
    val appButtons = objects(json.optJSONArray("app_buttons")).map { AppButton(it) }
    val contactsInfo: List<Contact>? = json.optJSONArray("contacts")?.let { a -> objects(a).map { Contact(it) } }
    val widgetTitle: String? = json.optJSONObject("widget")?.optString("title")
    val widgetText: String? = json.optJSONObject("widget")?.optString("text")
    /** The community's sections with their counts (photos, videos, ...). */
    val counters: Map<String, Int> = json.optJSONObject("counters")?.let { c -> c.keys().asSequence().associateWith { c.optInt(it) } } ?: emptyMap()

    fun isDeactivated() = deactivated.isNotEmpty()

    fun hasWidget() = widgetTitle != null

    /** A button that opens one of the community's apps. */
    class AppButton(json: JSONObject) {
        val appId = json.optInt("app_id")
        val title: String = json.optString("title")
        val images = objects(json.optJSONArray("images")).map { Image(it.optString("url"), it.optInt("width")) }
    }

    class Image(val url: String, val width: Int)

    /** One of the community's contacts: a user with their role, phone and e-mail. */
    class Contact(json: JSONObject) {
        val userId = json.optInt("user_id")
        val desc: String = json.optString("desc")
        val phone: String = json.optString("phone")
        val email: String = json.optString("email")
    }

    companion object {
        const val FIELDS = "action_button,photo_100,main_address,place,type,start_date,status,description,site,members_count," +
            "is_member,is_closed,invited_by,ban_info,money_transfer,app_buttons,contacts,widget,counters"

        private fun objects(array: JSONArray?) = (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }
    }
}
