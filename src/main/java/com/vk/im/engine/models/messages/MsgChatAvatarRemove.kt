/*
 * Represents a chat photo removal as a message with no fields of its own. Its Serializer
 * constructor and copy constructor both reuse the base readFrom and copyFrom.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.serializerCreator

/** The removal of a chat's photo by the message's author (the API's `chat_photo_remove` action). */
class MsgChatAvatarRemove() : Msg() {

    /**
     * Private, and reached through CREATOR by way of serializerCreator.
     */
    private constructor(s: Serializer) : this() {
        readFrom(s)
    }

    constructor(copyFrom: MsgChatAvatarRemove) : this() {
        copyFrom(copyFrom)
    }

    override fun copy(): MsgChatAvatarRemove = MsgChatAvatarRemove(this)

    /**
     * Requires the same subclass, so a base-equal message of another kind is not equal.
     */
    override fun equals(other: Any?): Boolean = other is MsgChatAvatarRemove && super.equals(other)

    override fun hashCode(): Int = super.hashCode()

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<MsgChatAvatarRemove> = serializerCreator(::MsgChatAvatarRemove)
    }
}
