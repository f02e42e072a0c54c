/*
 * Holds a sticker pack gift attach: title and image list as content, with the id, owner id and key
 * in front and the base fields behind.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.readModel

/**
 * A gift of a sticker pack.
 */
data class AttachGiftStickersProduct(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val title: String = "",
        val imageList: ImageList = ImageList()
) : BaseAttachWithId() {

    /**
     * As a data class, its equals and copy ignore the local id and sync state; a copy starts again
     * at 0 and DONE.
     */
    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readModel<ImageList>()) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeString(title)
        s.writeStreamParcelable(imageList)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachGiftStickersProduct> = AttachGiftStickersProductCreator()
    }
}
