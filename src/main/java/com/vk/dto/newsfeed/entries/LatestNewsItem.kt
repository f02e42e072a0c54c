package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

/** An article of the latest news block: its title, its picture (`image`: sizes) and its link (`url`). */
class LatestNewsItem(val title: String, val url: String?, val image: Image?, val trackCode: String?, val blockType: Int) : NewsEntry() {
    override val typeId: Int
        get() = 12

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(url)
        s.writeStreamParcelable(image)
        s.writeString(trackCode)
        s.writeInt(blockType)
    }

    object ItemParser {
        fun parse(json: JSONObject, trackCode: String?, blockType: Int) = LatestNewsItem(json.optString("title"),
            json.optString("url", "").ifEmpty { null }, json.optJSONArray("image")?.let { Image(it) }, trackCode, blockType)
    }
}
