/*
 * Holds a narrative attach whose content is its title; the stream form is id, owner id, key,
 * title, local id and sync state, in that order on both sides.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/**
 * A narrative (a set of stories).
 */
data class AttachNarrative(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val title: String = ""
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachNarrative> = serializerCreator(::AttachNarrative)
    }
}
