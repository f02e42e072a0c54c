/*
 * Holds one cover picture as its width and the url of the largest "photo_N" entry of the JSON. It
 * travels through the Serializer as an int followed by a string. CREATOR comes from ThumbCreator.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/** A cover picture of a playlist: its largest photo_N entry, {"width", "photo_68", ..., "photo_600"}. */
class Thumb(val width: Int, val url: String?) : Serializer.StreamParcelableAdapter() {

    constructor(json: JSONObject) : this(json.optInt("width"), largestPhoto(json))

    constructor(s: Serializer) : this(s.readInt(), s.readString())

    override fun serializeTo(s: Serializer) {
        s.writeInt(width)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = ThumbCreator()

        /**
         * Picks the key with the greatest N. For example, given photo_68, photo_300 and photo_600,
         * it returns the url of photo_600; with no photo_ keys it returns null.
         */
        private fun largestPhoto(json: JSONObject): String? {
            var best: String? = null
            // Starting below zero lets the first photo_ key win, even photo_0.
            var bestSize = -1
            for (key in json.keys()) {
                // Non-numeric keys such as "width" give null and are skipped. A bare numeric key
                // like "12" parses, but the prefix test below rejects it.
                val size = key.removePrefix("photo_").toIntOrNull() ?: continue
                if (key.startsWith("photo_") && size > bestSize) {
                    bestSize = size
                    best = json.optString(key)
                }
            }
            return best
        }
    }
}
