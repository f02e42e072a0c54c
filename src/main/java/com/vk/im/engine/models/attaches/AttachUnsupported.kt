package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

/**
 * An attach of a kind that the app does not show.
 */
class AttachUnsupported() : BaseAttach() {

    constructor(s: Serializer) : this() {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
    }

    override fun equals(other: Any?): Boolean = other is AttachUnsupported

    override fun hashCode(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachUnsupported> = AttachUnsupportedCreator()
    }
}
