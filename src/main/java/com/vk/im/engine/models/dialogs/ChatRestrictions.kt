package com.vk.im.engine.models.dialogs

import com.vk.core.serialize.Serializer

/** What a chat's owner lets its members change: the title and photo, the pinned message, who is invited. */
data class ChatRestrictions(
        val changeInfo: Boolean = false,
        val changePin: Boolean = false,
        val invite: Boolean = false
) : Serializer.StreamParcelableAdapter() {

    constructor(s: Serializer) : this(s.readBoolean(), s.readBoolean(), s.readBoolean())

    override fun serializeTo(s: Serializer) {
        s.writeBoolean(changeInfo)
        s.writeBoolean(changePin)
        s.writeBoolean(invite)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<ChatRestrictions> = ChatRestrictionsCreator()
    }
}
