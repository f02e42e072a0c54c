/*
 * Recreates MsgSendState by handing the Serializer to its constructor, and allocates null-filled
 * arrays.
 */
package com.vk.im.ui.components.msg_send

import com.vk.core.serialize.Serializer

class MsgSendStateCreator : Serializer.ParcelableCreator<MsgSendState>() {
    override fun createFromSerializer(s: Serializer): MsgSendState = MsgSendState(s)

    override fun newArray(size: Int) = arrayOfNulls<MsgSendState>(size)
}
