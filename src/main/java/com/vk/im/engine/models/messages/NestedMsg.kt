/*
 * Holds a nested message and writes it to a Serializer stream in a fixed field order that the
 * Serializer constructor reads back, so the two must change together. The sync state sits outside
 * the primary constructor. It is written and read last, and equals, hashCode and toString ignore
 * it. CREATOR rebuilds instances from a stream through the Serializer constructor.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachSyncState
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/**
 * A message inside another one: a forwarded message or the message that it replies to.
 */
class NestedMsg(
        var type: Type = Type.FWD,
        var vkId: Int = 0,
        override var from: Member = Member(),
        var time: Long = 0,
        override var text: String = "",
        override val attaches: MutableList<Attach> = ArrayList(),
        override val nestedMsgs: MutableList<NestedMsg> = ArrayList()
) : Serializer.StreamParcelableAdapter(), WithUserContent {

    enum class Type {
        FWD,
        REPLY
    }

    private var syncState = AttachSyncState.DONE

    /**
     * Arguments are evaluated left to right, so the reads follow serializeTo: type ordinal, vkId,
     * author, time, text, attaches, nested messages. A null text fails the !! check.
     */
    constructor(s: Serializer) : this(Type.values()[s.readInt()], s.readInt(), s.readModel<Member>(), s.readLong(),
            s.readString()!!, s.readModels<Attach>(), s.readModels<NestedMsg>()) {
        // The sync state is written last, so it is read only after every constructor argument.
        syncState = AttachSyncState.fromId(s.readInt())
    }

    override val rawText: String
        get() = text

    override val date: Long
        get() = time

    fun getSyncState(): AttachSyncState = syncState

    fun setSyncState(state: AttachSyncState) {
        syncState = state
    }

    override fun serializeTo(s: Serializer) {
        // The type is stored by ordinal, so reordering or inserting Type constants changes how
        // saved data reads back.
        s.writeInt(type.ordinal)
        s.writeInt(vkId)
        s.writeStreamParcelable(from)
        s.writeLong(time)
        s.writeString(text)
        s.writeStreamParcelableList(attaches)
        s.writeStreamParcelableList(nestedMsgs)
        s.writeInt(syncState.id)
    }

    /**
     * syncState is not compared, so copies that differ only in sync state are equal.
     */
    override fun equals(other: Any?): Boolean = other is NestedMsg && type == other.type && vkId == other.vkId &&
            from == other.from && time == other.time && text == other.text && attaches == other.attaches &&
            nestedMsgs == other.nestedMsgs

    /**
     * Uses type, vkId and text, all of which equals compares, so equal objects hash alike.
     */
    override fun hashCode(): Int = (type.hashCode() * 31 + vkId) * 31 + text.hashCode()

    override fun toString(): String = "NestedMsg(type=$type, vkId=$vkId, from=$from, time=$time, attaches=$attaches, nestedMsgs=$nestedMsgs)"

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<NestedMsg> = serializerCreator(::NestedMsg)
    }
}
