/*
 * Turns one API attachment object into the engine's Attach model. The "type" string names both the
 * kind and the key of the nested object that holds the fields. Kinds the when does not list, and
 * objects without that nested object, give null so that callers can skip them. Missing fields read
 * as 0, an empty string or an empty list through the opt getters.
 */
package com.vk.im.engine.internal.api_commands.parsers

import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachAudio
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachGiftSimple
import com.vk.im.engine.models.attaches.AttachMarket
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.VideoPreview
import org.json.JSONObject

/** Reads the API's attachments ({"type": ..., <type>: {...}}) of the kinds the engine shows: photos, documents, links, videos, tracks, market items and gifts. */
internal object AttachesParser {

    fun parse(o: JSONObject): Attach? {
        val type = o.optString("type")
        // For example, {"type": "photo", "photo": {...}} reads its fields from the "photo" object;
        // without it the result is null before any kind is matched.
        val content = o.optJSONObject(type) ?: return null
        // A market item's price is price.text, empty when absent. Market and gift thumbnails
        // become a one-image list only when the URL is non-empty: size 0x0 for market, 256x256 for
        // gift. A gift's owner id is 0 and its access key is empty.
        return when (type) {
            "photo" -> AttachImage(content.optInt("id"), content.optInt("owner_id"), content.optString("access_key"),
                ImageList(content.optJSONArray("sizes").objects().map { Image(it.optInt("width"), it.optInt("height"), it.optString("url")) }))
            "doc" -> AttachDoc(content.optInt("id"), content.optInt("owner_id"), content.optString("access_key"), content.optString("title"),
                content.optLong("size"), content.optString("ext"), content.optString("url"))
            "link" -> AttachLink(content.optString("url"), content.optString("title"), content.optString("description"))
            "video" -> AttachVideo(content.optInt("id"), content.optInt("owner_id"), content.optString("access_key"), content.optString("title"),
                content.optInt("duration"), content.optJSONArray("image").objects().map { VideoPreview(it.optInt("width"), it.optInt("height"), it.optString("url")) })
            "audio" -> AttachAudio(content.optInt("id"), content.optInt("owner_id"), content.optString("access_key"), content.optString("artist"),
                content.optString("title"), content.optInt("duration"), content.optString("url"))
            "market" -> AttachMarket(content.optInt("id"), content.optInt("owner_id"), content.optString("access_key"), content.optString("title"),
                content.optJSONObject("price")?.optString("text").orEmpty(), ImageList(listOfNotNull(content.optString("thumb_photo").takeIf { it.isNotEmpty() }?.let { Image(0, 0, it) })))
            "gift" -> AttachGiftSimple(content.optInt("id"), 0, "", ImageList(listOfNotNull(content.optString("thumb_256").takeIf { it.isNotEmpty() }?.let { Image(256, 256, it) })))
            else -> null
        }
    }
}
