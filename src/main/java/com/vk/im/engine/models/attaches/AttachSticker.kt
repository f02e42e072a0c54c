/*
 * Holds a sticker attach: the whole Sticker goes into the stream as one parcelable, then the local
 * id and sync state. With no server id of its own, its getRemoteId stays 0.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Sticker
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.serializerCreator

/**
 * A sticker.
 */
data class AttachSticker(
        val sticker: Sticker = Sticker()
) : BaseAttach() {

    constructor(s: Serializer) : this(s.readModel<Sticker>()) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeStreamParcelable(sticker)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachSticker> = serializerCreator(::AttachSticker)
    }
}
