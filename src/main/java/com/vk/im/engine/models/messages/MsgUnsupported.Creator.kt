package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer

class MsgUnsupportedCreator : Serializer.ParcelableCreator<MsgUnsupported>() {

    /**
     * Delegates to the Serializer constructor, which reads the message fields.
     */
    override fun createFromParcel(s: Serializer): MsgUnsupported? {
        return MsgUnsupported(s)
    }

    override fun createArray(size: Int): Array<MsgUnsupported?> {
        return arrayOfNulls(size)
    }
}
