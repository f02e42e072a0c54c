/*
 * Holds a sticker's id, two image lists and an animation URL, and moves them through Serializer
 * streams. serializeTo writes id, images, imagesWithBg and animationUrl in that order. The
 * Serializer constructor, reached through CREATOR, reads them back in the same order. The default
 * values make an empty sticker, which empty() shares.
 */
package com.vk.im.engine.models

import com.vk.core.serialize.Serializer

data class Sticker @JvmOverloads constructor(
        val id: Int = -1,

        val images: ImageList = ImageList(),
        val imagesWithBg: ImageList = ImageList(),
        val animationUrl: String = ""
        ) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads fields in the order serializeTo writes them. A null image list or string fails with
     * a NullPointerException.
     */
    constructor(parcel: Serializer) : this(
            parcel.readInt(),
            parcel.readStreamParcelable<ImageList>(ImageList::class.java.classLoader)!!,
            parcel.readStreamParcelable<ImageList>(ImageList::class.java.classLoader)!!,
            parcel.readString()!!)

    /**
     * Returns only images, never imagesWithBg.
     */
    val imagesList: ImageList
        get() = images

    val hasImages: Boolean
        get() = images.isNotEmpty()

    /**
     * False for the default empty URL.
     */
    val hasAnimationUrl: Boolean
        get() = !animationUrl.isEmpty()

    /**
     * The order here must match the reads in the Serializer constructor. Changing one side alone
     * misreads every field after the change.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeStreamParcelable(images)
        s.writeStreamParcelable(imagesWithBg)
        s.writeString(animationUrl)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.ParcelableCreator<com.vk.im.engine.models.Sticker> = object : Serializer.ParcelableCreator<com.vk.im.engine.models.Sticker>() {
            override fun createFromSerializer(s: Serializer): com.vk.im.engine.models.Sticker {
                return com.vk.im.engine.models.Sticker(s)
            }

            override fun newArray(size: Int): Array<com.vk.im.engine.models.Sticker?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Every empty() call returns this one instance; the data class has only val properties.
         */
        private val EMPTY = com.vk.im.engine.models.Sticker()

        @JvmStatic
        fun empty(): com.vk.im.engine.models.Sticker {
            return com.vk.im.engine.models.Sticker.Companion.EMPTY
        }
    }


}
