package com.vk.im.ui.components.msg_send

import com.vk.core.serialize.Serializer

/** The write bar's state: the message being written ([MsgShare]) or edited ([MsgEdit]). */
class MsgSendState(val msg: MsgToSend) : Serializer.StreamParcelableAdapter() {

    constructor(s: Serializer) : this(s.readStreamParcelable<MsgToSend>(MsgToSend::class.java.classLoader)!!)

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(msg)
    }

    companion object {
        @JvmField
        val CREATOR = MsgSendStateCreator()
    }
}
