/*
 * Keeps a message that is not shown, using only the base fields and the base copy and serialize
 * steps.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer

/**
 * A message of a kind that the app does not show.
 */
class MsgUnsupported() : Msg() {

    constructor(s: Serializer) : this() {
        // Reads only the base fields; nothing extra follows them in the stream.
        readFrom(s)
    }

    constructor(copyFrom: MsgUnsupported) : this() {
        copyFrom(copyFrom)
    }

    override fun copy(): MsgUnsupported = MsgUnsupported(this)

    /**
     * Requires the same subclass on top of the base field comparison.
     */
    override fun equals(other: Any?): Boolean = other is MsgUnsupported && super.equals(other)

    override fun hashCode(): Int = super.hashCode()

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<MsgUnsupported> = MsgUnsupportedCreator()
    }
}
