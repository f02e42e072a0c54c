package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import com.vk.dto.common.NotificationImage
import org.json.JSONArray
import org.json.JSONObject

/** One sticker of a pack: its id, its images by width and the url of its animation, if any. */
class StickerItem(val id: Int, private val image: NotificationImage?, private val animation: String?) :
        Serializer.StreamParcelableAdapter() {

    fun getStickerId() = id

    fun getImage() = image

    fun getAnimation() = animation

    fun getImageUrl(size: Int) = image?.findUrl(size)

    fun isAnimated() = !animation.isNullOrEmpty()

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeStreamParcelable(image)
        s.writeString(animation)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<StickerItem>() {
            override fun newArray(size: Int) = arrayOfNulls<StickerItem>(size)
            override fun createFromSerializer(s: Serializer) =
                    StickerItem(s.readInt(), s.readStreamParcelable(NotificationImage::class.java.classLoader), s.readString())
        }

        /** {"id", "images": [{"width", "url"}], "animation_url"}; a missing animation_url gives none. */
        @JvmStatic
        fun fromJson(json: JSONObject) = StickerItem(json.optInt("id"),
                json.optJSONArray("images")?.let(NotificationImage::fromJson), json.optString("animation_url", null))

        /** A null array gives an empty one. */
        @JvmStatic
        fun parseArray(array: JSONArray?): Array<StickerItem?> =
                Array(array?.length() ?: 0) { fromJson(array!!.getJSONObject(it)) }
    }
}
