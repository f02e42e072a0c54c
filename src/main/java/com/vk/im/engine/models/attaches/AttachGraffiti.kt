/*
 * Holds a graffiti attach: url, width and height as content, between the id, owner id and key and
 * the base fields.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/**
 * A graffiti drawing.
 */
data class AttachGraffiti(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val url: String = "",
        val width: Int = 0,
        val height: Int = 0
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readInt(), s.readInt()) {
        readBase(s)
    }

    /**
     * Width is written before height, and the reading constructor takes them in that order;
     * changing one side alone would swap the dimensions without any error.
     */
    override fun writeContent(s: Serializer) {
        s.writeString(url)
        s.writeInt(width)
        s.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachGraffiti> = serializerCreator(::AttachGraffiti)
    }
}
