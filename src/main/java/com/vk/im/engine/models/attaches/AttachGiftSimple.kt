/*
 * Holds a gift attach whose only content is its image list, written after the id, owner id and key
 * and before the local id and sync state.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.serializerCreator

/**
 * A gift.
 */
data class AttachGiftSimple(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val imageList: ImageList = ImageList()
) : BaseAttachWithId() {

    /**
     * readBase runs after the content, matching serializeTo, which writes the base fields last.
     */
    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readModel<ImageList>()) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeStreamParcelable(imageList)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachGiftSimple> = serializerCreator(::AttachGiftSimple)
    }
}
