/*
 * Adds the new chat title to the base message. Reading and writing put newTitle after the base
 * fields, and copyFrom copies it only from another title update. equals and hashCode fold newTitle
 * in with the base values.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/**
 * Describes a change of a chat's title by the message's author.
 */
class MsgChatTitleUpdate() : Msg() {
    var newTitle: String = ""

    private constructor(s: Serializer) : this() {
        readFrom(s)
    }

    constructor(copyFrom: MsgChatTitleUpdate) : this() {
        copyFrom(copyFrom)
    }

    override fun copy(): MsgChatTitleUpdate = MsgChatTitleUpdate(this)

    override fun copyFrom(from: Msg) {
        super.copyFrom(from)
        // A source of another Msg kind leaves newTitle unchanged.
        if (from is MsgChatTitleUpdate) newTitle = from.newTitle
    }

    override fun readFrom(s: Serializer) {
        super.readFrom(s)
        // newTitle is stored right after the base fields; a null string fails at the !!.
        newTitle = s.readString()!!
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(newTitle)
    }

    override fun equals(other: Any?): Boolean = other is MsgChatTitleUpdate && super.equals(other) && newTitle == other.newTitle

    /**
     * Mixes newTitle into the base hash, so messages that differ only in title usually hash
     * differently.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + newTitle.hashCode()

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<MsgChatTitleUpdate> = serializerCreator(::MsgChatTitleUpdate)
    }
}
