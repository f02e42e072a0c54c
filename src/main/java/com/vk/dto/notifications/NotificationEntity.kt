package com.vk.dto.notifications

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.vk.dto.common.Image
import com.vk.dto.common.ImageSize
import org.json.JSONObject

/**
 * What a notification is about or shows: a user, a community, a photo, a video, a picture or an
 * app, with the address that a tap on it opens (null: none).
 */
class NotificationEntity(
    val profile: UserProfile?,
    val group: Group?,
    val photo: Image?,
    val video: Video?,
    val image: Image?,
    val app: App?,
    val url: String?
) {
    /** Shown in a circle (people and communities are, besides). */
    val isRound: Boolean
        get() = app != null

    val isAvatar: Boolean
        get() = profile != null || group != null

    /** A video's preview frames. */
    class Video(val thumbUrl: String?, val largeThumbUrl: String?)

    /** An app's icon. */
    class App(val photo: Image?)

    companion object {
        /**
         * {"type": "user"|"group"|"photo"|"video"|"image"|"app", "object_id", "image_object": [sizes],
         * "action": {"url"}}; users and communities are looked up among the response's ones.
         */
        @JvmStatic
        fun parse(json: JSONObject?, profiles: Map<Int, UserProfile>, groups: Map<Int, Group>): NotificationEntity? {
            json ?: return null
            val id = json.optString("object_id").substringAfterLast('_').toIntOrNull() ?: 0
            val sizes = json.optJSONArray("image_object")?.let { Image(it) }
            val url = json.optJSONObject("action")?.optString("url", null)
            return when (json.optString("type")) {
                "user" -> NotificationEntity(profiles[id], null, null, null, null, null, url)
                "group" -> NotificationEntity(null, groups[Math.abs(id)], null, null, null, null, url)
                "photo" -> NotificationEntity(null, null, sizes ?: Image(emptyList<ImageSize>()), null, null, null, url)
                "video" -> {
                    val small = sizes?.urlForWidth(130)
                    NotificationEntity(null, null, null, Video(small, sizes?.urlForWidth(320) ?: small), null, null, url)
                }
                "app" -> NotificationEntity(null, null, null, null, null, App(sizes), url)
                else -> NotificationEntity(null, null, null, null, sizes ?: Image(emptyList<ImageSize>()), null, url)
            }
        }
    }
}
