/*
 * Rebuilds ChatPreview objects from a Serializer and supplies null-filled arrays of them for
 * parcel reads.
 */
package com.vk.im.engine.models.chats

import com.vk.core.serialize.Serializer

class ChatPreviewCreator : Serializer.ParcelableCreator<ChatPreview>() {
    override fun createFromSerializer(s: Serializer): ChatPreview {
        return ChatPreview(s)
    }

    override fun newArray(size: Int): Array<ChatPreview?> {
        return arrayOfNulls(size)
    }
}
