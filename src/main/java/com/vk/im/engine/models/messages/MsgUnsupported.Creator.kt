/*
 * Creator that rebuilds MsgUnsupported by passing the Serializer to its constructor, and builds
 * null-filled arrays.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer

class MsgUnsupportedCreator : Serializer.ParcelableCreator<MsgUnsupported>() {

    override fun createFromSerializer(s: Serializer): MsgUnsupported? {
        return MsgUnsupported(s)
    }

    override fun newArray(size: Int): Array<MsgUnsupported?> {
        return arrayOfNulls(size)
    }
}
