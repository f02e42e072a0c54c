/*
 * Holds a market item attach; the stream carries id, owner id and key, then title, the price as
 * text and the image list, then the local id and sync state.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.serializerCreator

/**
 * A market item; price is the formatted price.
 */
data class AttachMarket(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val title: String = "",
        val price: String = "",
        val imageList: ImageList = ImageList()
) : BaseAttachWithId() {

    /**
     * Title and price are both strings read one after another, so their order here must match
     * writeContent, or the two swap without an error.
     */
    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readString()!!, s.readModel<ImageList>()) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeString(title)
        s.writeString(price)
        s.writeStreamParcelable(imageList)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachMarket> = serializerCreator(::AttachMarket)
    }
}
