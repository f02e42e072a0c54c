/*
 * Holds one picture size and writes it to the Serializer stream and reads it back. The CREATOR
 * reads width, height and url in the same order that serializeTo writes them.
 */
package com.vk.im.engine.models

import com.vk.core.serialize.Serializer

/**
 * One size of a picture: its width and height in pixels and its address.
 */
data class Image(val width: Int = 0, val height: Int = 0, val url: String = "") : Serializer.StreamParcelableAdapter() {

    /**
     * Pixel count that pickImage uses to rank sizes; for example, 640 by 480 gives 307200.
     */
    val area: Int
        get() = width * height

    override fun serializeTo(s: Serializer) {
        s.writeInt(width)
        s.writeInt(height)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Image> = object : Serializer.ParcelableCreator<Image>() {
            // A null url read back becomes the url default.
            override fun createFromSerializer(s: Serializer): Image = Image(s.readInt(), s.readInt(), s.readString() ?: "")
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
