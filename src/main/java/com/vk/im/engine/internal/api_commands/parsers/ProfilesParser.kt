/*
 * Turns the API's user and group objects into User models and into a SparseArray of Group keyed by
 * id, stamping each with the given syncTime. Both kinds get their avatars from parsePhotos and
 * walk arrays through the objects extension, which accepts a null array. Optional fields that are
 * absent fall back to zero, false or an empty string through the optX getters, but a missing id
 * makes getInt throw.
 */
package com.vk.im.engine.internal.api_commands.parsers

import android.util.SparseArray
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Online
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.groups.GroupType
import com.vk.im.engine.models.groups.OnlineStatus
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserSex
import org.json.JSONArray
import org.json.JSONObject

/** Reads the API's users and groups into the engine's models. */
internal object ProfilesParser {

    fun parseUsers(items: JSONArray?, syncTime: Long): List<User> =
        items.objects().map { parseUser(it, syncTime) }

    fun parseUser(o: JSONObject, syncTime: Long): User {
        // The checks run in order, so each flag counts only when the ones above it pass: online 0
        // is NONE whatever else is set; online 1 with online_mobile 0 is WEB; online_mobile 1 with
        // online_vk_mobile 1 is VK_MOBILE; otherwise MOBILE.
        val online = when {
            o.optInt("online") == 0 -> Online.NONE
            o.optInt("online_mobile") == 0 -> Online.WEB
            o.optInt("online_vk_mobile") == 1 -> Online.VK_MOBILE
            else -> Online.MOBILE
        }
        // Accusative names fall back to the nominative ones when their keys are absent, last_seen
        // seconds become milliseconds (0 when absent), and canAccessClosed defaults to true.
        return User(
            id = o.getInt("id"),
            domain = o.optString("domain", o.optString("screen_name")),
            sex = UserSex.fromInt(o.optInt("sex")),
            avatar = parsePhotos(o),
            blocked = o.optInt("blacklisted") == 1,
            blockedByMe = o.optInt("blacklisted_by_me") == 1,
            deactivated = o.has("deactivated"),
            verified = o.optInt("verified") == 1,
            online = online,
            lastSeen = (o.optJSONObject("last_seen")?.optLong("time") ?: 0L) * 1000,
            firstNameNom = o.optString("first_name"),
            lastNameNom = o.optString("last_name"),
            firstNameAcc = o.optString("first_name_acc", o.optString("first_name")),
            lastNameAcc = o.optString("last_name_acc", o.optString("last_name")),
            canCall = o.optInt("can_call") == 1,
            isService = o.optInt("is_service") == 1,
            syncTime = syncTime,
            friendStatus = o.optInt("friend_status"),
            mobilePhone = o.optString("mobile_phone"),
            isClosed = o.optBoolean("is_closed"),
            canAccessClosed = o.optBoolean("can_access_closed", true))
    }

    fun parseGroups(items: JSONArray?, syncTime: Long): SparseArray<Group> {
        val result = SparseArray<Group>()
        for (o in items.objects()) {
            val status = o.optJSONObject("online_status")
            val group = Group(
                id = o.getInt("id"),
                title = o.optString("name"),
                domain = o.optString("screen_name"),
                avatar = parsePhotos(o),
                type = when (o.optString("type")) {
                    "page" -> GroupType.PAGE
                    "event" -> GroupType.EVENT
                    else -> GroupType.GROUP
                },
                isVerified = o.optInt("verified") == 1,
                isMsgReceiveEnabled = o.optInt("can_message") == 1,
                syncTime = syncTime,
                onlineStatus = when (status?.optString("status")) {
                    "online" -> OnlineStatus.ONLINE
                    "answer_mark" -> OnlineStatus.ANSWER_MARK
                    else -> OnlineStatus.NONE
                },
                answerMinutes = status?.optInt("minutes") ?: 0)
            // A repeated id keeps the later group, because put replaces the earlier entry.
            result.put(group.id, group)
        }
        return result
    }

    /** photo_50, photo_100... as square images of those sizes. */
    fun parsePhotos(o: JSONObject): ImageList {
        val images = ArrayList<Image>()
        // Only the sizes with a non-empty URL are kept, smallest first, so a profile with no photo
        // fields gives an empty list.
        for (size in intArrayOf(50, 100, 200, 400)) {
            val url = o.optString("photo_$size")
            if (url.isNotEmpty()) images.add(Image(size, size, url))
        }
        return ImageList(images)
    }

    /**
     * A null array reads as empty, and every element must be an object or getJSONObject throws.
     */
    fun JSONArray?.objects(): List<JSONObject> =
        if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }
}
