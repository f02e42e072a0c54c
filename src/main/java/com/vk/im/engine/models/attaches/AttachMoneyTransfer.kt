/*
 * Holds a money transfer attach with a single text field as content, placed between the id, owner
 * id and key and the trailing local id and sync state.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/**
 * A money transfer; text says what was sent.
 */
data class AttachMoneyTransfer(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val text: String = ""
) : BaseAttachWithId() {

    /**
     * The !! makes a null string in the stream fail with an exception rather than give an empty
     * text.
     */
    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachMoneyTransfer> = serializerCreator(::AttachMoneyTransfer)
    }
}
