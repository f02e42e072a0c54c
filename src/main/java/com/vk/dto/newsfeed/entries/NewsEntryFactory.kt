package com.vk.dto.newsfeed.entries

import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.dto.common.Attachment
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.Owner
import com.vk.dto.photo.Photo
import org.json.JSONObject

/** Makes a feed entry of the API's JSON by its "type" (null: a kind the app doesn't show yet). */
object NewsEntryFactory {
    /** owners: the response's profiles and groups by id (groups negative); ref: the list that asks (not read). */
    @JvmStatic
    fun create(type: String, json: JSONObject?, owners: Map<Int, Owner>?, ref: String?): NewsEntry? {
        json ?: return null
        val owners = owners ?: emptyMap()
        return when (type) {
            "post" -> Post.parse(json, owners)
            "profiles_recommendations" -> ProfilesRecommendations.parse(json)
            "latest_news" -> Parser(null).parse(json)
            "promo_button" -> PromoButton.parse(json)
            "video" -> {
                val list = json.optJSONObject("video")?.optJSONArray("items")
                val videos = ArrayList<Attachment>((0 until (list?.length() ?: 0)).map { VideoAttachment(VideoFile(list!!.getJSONObject(it))) })
                if (videos.isEmpty()) null else Videos(json.optInt("source_id"), owners[json.optInt("source_id")], json.optInt("date"), videos)
            }
            "photo" -> {
                val photos = json.optJSONObject("photos")
                val list = photos?.optJSONArray("items")
                val attachments = ArrayList<Attachment>((0 until (list?.length() ?: 0)).map { PhotoAttachment(Photo(list!!.getJSONObject(it))) })
                Photos(0, json.optInt("post_id"), json.optInt("source_id"), owners[json.optInt("source_id")],
                    json.optInt("date"), attachments, photos?.optInt("count") ?: attachments.size)
            }
            else -> null
        }
    }
}
