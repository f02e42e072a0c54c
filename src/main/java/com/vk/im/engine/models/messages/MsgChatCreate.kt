/*
 * Adds the chat's title to the base message. Copying, reading, writing and comparing each handle
 * the base fields first and then title. The title is always written last, after the base fields.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer

/**
 * Describes the creation of a chat, with the chat's first title.
 */
class MsgChatCreate() : Msg() {
    var title: String = ""

    constructor(s: Serializer) : this() {
        readFrom(s)
    }

    constructor(copyFrom: MsgChatCreate) : this() {
        copyFrom(copyFrom)
    }

    override fun copy(): MsgChatCreate = MsgChatCreate(this)

    override fun copyFrom(from: Msg) {
        super.copyFrom(from)
        // A copy from another Msg kind keeps this message's current title.
        if (from is MsgChatCreate) title = from.title
    }

    override fun readFrom(s: Serializer) {
        super.readFrom(s)
        // Read after the base fields, matching the order in serializeTo. A null title fails at the
        // !!.
        title = s.readString()!!
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
    }

    /**
     * Equal only to another MsgChatCreate with the same base fields and the same title.
     */
    override fun equals(other: Any?): Boolean = other is MsgChatCreate && super.equals(other) && title == other.title

    override fun hashCode(): Int = super.hashCode() * 31 + title.hashCode()

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<MsgChatCreate> = MsgChatCreateCreator()
    }
}
