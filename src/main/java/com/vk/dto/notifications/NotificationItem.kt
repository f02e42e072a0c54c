package com.vk.dto.notifications

import android.content.Context
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import org.json.JSONObject

/**
 * One notification: who or what it is about (mainEntity), what it shows on the right
 * (additionalEntity), its texts ("{date}" stands for its date), badge, attachments, chips or footer,
 * and the query that hides it.
 */
class NotificationItem(
    val id: String?,
    val date: Int,
    val iconType: String?,
    val iconUrl: String?,
    val title: String?,
    val text: String?,
    val description: String?,
    val useSimpleText: Boolean,
    val mainEntity: NotificationEntity?,
    val additionalEntity: NotificationEntity?,
    val attachments: List<NotificationEntity>?,
    val buttons: List<NotificationButton?>?,
    val footer: Footer?,
    val hideQuery: String?,
    val action: Action? = null
) {
    /** The texts with their links, built once when first shown. */
    var parsedTitle: CharSequence? = null
    var parsedText: CharSequence? = null
    var parsedSimpleText: CharSequence? = null

    val hasIconUrl: Boolean
        get() = !iconUrl.isNullOrEmpty()

    /** A received money transfer; its action's data names the transfer. */
    val isMoneyTransfer: Boolean
        get() = iconType == "transfer_money"

    /** What the notification is about, as the server's "action" object: its data. */
    class Action(val data: JSONObject?)

    /** A line in place of the chips, with an optional icon (a drawable of the app). */
    class Footer(private val text: String?, val icon: Int?) {
        fun getText(context: Context): CharSequence? = text
    }

    companion object {
        @JvmStatic
        fun parse(json: JSONObject, profiles: Map<Int, UserProfile>, groups: Map<Int, Group>): NotificationItem {
            val attachments = json.optJSONArray("attachments")?.let { array ->
                (0 until array.length()).mapNotNull { NotificationEntity.parse(array.optJSONObject(it), profiles, groups) }
            }
            val buttons = json.optJSONArray("buttons")?.let { array ->
                (0 until array.length()).map { array.optJSONObject(it)?.let { b -> NotificationButton.parse(b) } }
            }
            val footer = json.optJSONObject("footer")?.let { Footer(it.optString("text", null), null) }
            return NotificationItem(json.optString("id", null), json.optInt("date"), json.optString("icon_type", null),
                json.optString("icon_url", null), json.optString("header", null), json.optString("text", null),
                json.optString("description", null), json.optBoolean("simple_text"),
                NotificationEntity.parse(json.optJSONObject("main_item"), profiles, groups),
                NotificationEntity.parse(json.optJSONObject("additional_item"), profiles, groups),
                attachments, buttons, footer, json.optString("hide_query", null),
                json.optJSONObject("action")?.let { Action(it.optJSONObject("data")) })
        }
    }
}
