package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/**
 * The unsent message of a dialog's input: its text, attaches, the message it replies to (0 for
 * none) and the forwarded messages, as of time (ms).
 */
data class DraftMsg(
        val time: Long = 0,
        val body: String = "",
        val attaches: List<Attach> = emptyList(),
        val replyVkId: Int = 0,
        val fwdVkIds: List<Int> = emptyList()
) : Serializer.StreamParcelableAdapter() {

    constructor(s: Serializer) : this(s.readLong(), s.readString()!!, s.readModels<Attach>(), s.readInt(), s.readIntArray().toList())

    override fun serializeTo(s: Serializer) {
        s.writeLong(time)
        s.writeString(body)
        s.writeStreamParcelableList(attaches)
        s.writeInt(replyVkId)
        s.writeIntArray(fwdVkIds.toIntArray())
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<DraftMsg> = serializerCreator(::DraftMsg)

        private val EMPTY = DraftMsg()

        @JvmStatic
        fun emptyDraft(): DraftMsg = EMPTY
    }
}
