package com.vk.im.engine.models.chats

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.readModel

/** What an invitation link shows of a chat before joining: title, photo and member count. */
data class ChatPreview(
        val title: String = "",
        val avatar: ImageList = ImageList(),
        val membersCount: Int = 0
) : Serializer.StreamParcelableAdapter() {

    constructor(s: Serializer) : this(s.readString()!!, s.readModel<ImageList>(), s.readInt())

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeStreamParcelable(avatar)
        s.writeInt(membersCount)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<ChatPreview> = ChatPreviewCreator()
    }
}
