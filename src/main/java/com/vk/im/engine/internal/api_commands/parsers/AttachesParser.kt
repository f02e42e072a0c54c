package com.vk.im.engine.internal.api_commands.parsers

import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachLink
import org.json.JSONObject

/** Reads the API's attachments ({"type": ..., <type>: {...}}) of the kinds the engine shows. */
internal object AttachesParser {

    fun parse(o: JSONObject): Attach? {
        val type = o.optString("type")
        val content = o.optJSONObject(type) ?: return null
        return when (type) {
            "photo" -> AttachImage(content.optInt("id"), content.optInt("owner_id"), content.optString("access_key"),
                ImageList(content.optJSONArray("sizes").objects().map { Image(it.optInt("width"), it.optInt("height"), it.optString("url")) }))
            "doc" -> AttachDoc(content.optInt("id"), content.optInt("owner_id"), content.optString("access_key"), content.optString("title"),
                content.optLong("size"), content.optString("ext"), content.optString("url"))
            "link" -> AttachLink(content.optString("url"), content.optString("title"), content.optString("description"))
            else -> null
        }
    }
}
