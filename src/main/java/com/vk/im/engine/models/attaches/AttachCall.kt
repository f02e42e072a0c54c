/*
 * Holds a call attach with no server id. Its stream form is the two members, the state's numeric
 * id and the duration, then the base fields.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.CallState
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.serializerCreator

/**
 * A call between two members; duration in seconds.
 */
data class AttachCall(
        val initiator: Member = Member(),
        val receiver: Member = Member(),
        val state: CallState = CallState.DONE,
        val duration: Int = 0
) : BaseAttach() {

    /**
     * The state travels as its int id and is turned back into a CallState through fromId; the
     * members are read in the order initiator, receiver.
     */
    constructor(s: Serializer) : this(s.readModel<Member>(), s.readModel<Member>(), CallState.Companion.fromId(s.readInt()), s.readInt()) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeStreamParcelable(initiator)
        s.writeStreamParcelable(receiver)
        s.writeInt(state.id)
        s.writeInt(duration)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachCall> = serializerCreator(::AttachCall)
    }
}
