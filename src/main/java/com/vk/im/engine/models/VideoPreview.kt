/*
 * Holds one size of a video preview and streams it as width, height and url. The CREATOR reads
 * these fields back in that order.
 */
package com.vk.im.engine.models

import com.vk.core.serialize.Serializer

/** One size of a video's preview picture. */
data class VideoPreview(val width: Int = 0, val height: Int = 0, val url: String = "") : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(width)
        s.writeInt(height)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<VideoPreview> = object : Serializer.ParcelableCreator<VideoPreview>() {
            // A null url read back becomes the url default.
            override fun createFromSerializer(s: Serializer): VideoPreview = VideoPreview(s.readInt(), s.readInt(), s.readString() ?: "")
            override fun newArray(size: Int): Array<VideoPreview?> = arrayOfNulls(size)
        }
    }
}
