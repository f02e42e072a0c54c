/*
 * Creator that rebuilds MsgChatCreate by passing the Serializer to its constructor, and builds
 * null-filled arrays.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer

class MsgChatCreateCreator : Serializer.ParcelableCreator<MsgChatCreate>() {

    override fun createFromSerializer(s: Serializer): MsgChatCreate? {
        return MsgChatCreate(s)
    }

    override fun newArray(size: Int): Array<MsgChatCreate?> {
        return arrayOfNulls(size)
    }
}
