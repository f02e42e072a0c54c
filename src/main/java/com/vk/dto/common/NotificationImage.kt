/*
 * Keeps parallel arrays of widths and urls, built from JSON or read back in the order serializeTo
 * writes them, and chooses a url for a target width.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import org.json.JSONArray

class NotificationImage(val widths: IntArray?, val urls: Array<String>?) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) = with(s) {
        writeIntArray(widths)
        writeStringArray(urls)
    }

    // Picks the url whose width is closest to the requested one while still covering it at the given scale;
    // falls back to the last url when none does.
    @JvmOverloads
    fun findUrl(width: Int, scale: Float = 1.0f): String? = if (widths == null || urls == null) {
        null
    } else (0..widths.size - 1).fold(arrayOf<Any?>(null, Int.MAX_VALUE)) { prev, i ->
        if (widths[i] * scale >= width && Math.abs(widths[i] - width) < prev[1] as Int) {
            prev[0] = urls[i]
            prev[1] = Math.abs(widths[i] - width)
        }
        prev
    }.let { it[0] as? String ?: if (urls.isNotEmpty()) urls[widths.size - 1] else null }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<NotificationImage>() {
            override fun newArray(size: Int) = arrayOfNulls<NotificationImage>(size)
            override fun createFromSerializer(s: Serializer) = NotificationImage(s.readIntArray(), s.readStringArray())
        }

        @JvmStatic
        fun fromJson(array: JSONArray) = NotificationImage((0..array.length() - 1).map { array.getJSONObject(it).optInt("width") }.toIntArray(), (0..array.length() - 1).map { array.getJSONObject(it).optString("url") }.toTypedArray())
    }
}
