/*
 * Keeps a mutable list of sizes for one picture and streams it as one parcelable list. The CREATOR
 * rebuilds it from the list that serializeTo writes, and pickImage chooses the size with the most
 * pixels.
 */
package com.vk.im.engine.models

import com.vk.core.serialize.Serializer

/**
 * The sizes of one picture (an avatar, a photo, a sticker).
 */
class ImageList(images: Collection<Image> = emptyList()) : Serializer.StreamParcelableAdapter() {

    /**
     * Copied into a new ArrayList, so later add calls do not change the caller's collection.
     */
    val images: MutableList<Image> = ArrayList(images)

    fun isEmpty(): Boolean = images.isEmpty()

    fun isNotEmpty(): Boolean = images.isNotEmpty()

    fun add(image: Image) {
        images.add(image)
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(images)
    }

    /**
     * Equality and hash follow the list contents, so two lists with the same sizes in the same
     * order are equal.
     */
    override fun equals(other: Any?): Boolean = other is ImageList && images == other.images

    override fun hashCode(): Int = images.hashCode()

    override fun toString(): String = "ImageList(images=$images)"

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<ImageList> = object : Serializer.ParcelableCreator<ImageList>() {
            override fun createFromSerializer(s: Serializer): ImageList = ImageList(s.readList<Image>(Image::class.java.classLoader))
            override fun newArray(size: Int): Array<ImageList?> = arrayOfNulls(size)
        }
    }
}

/**
 * The largest size, or null when the list is empty.
 */
fun ImageList.pickImage(): Image? = images.maxByOrNull { it.area }
