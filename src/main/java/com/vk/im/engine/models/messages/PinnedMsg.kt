/*
 * Holds the chat's pinned message and writes it to a Serializer stream in a fixed order that the
 * Serializer constructor reads back, so both field lists must change together. text and rawText
 * both return body. id, attachList and nestedList expose vkId, attaches and nestedMsgs under other
 * names. CREATOR rebuilds instances from a stream.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.readModel
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/**
 * The message pinned in a chat, as the chat's header keeps it: its server id (vkId), its id in the
 * chat (cnvMsgId), author, time, title, body, attaches and nested messages.
 */
class PinnedMsg(
        var vkId: Int = 0,
        var cnvMsgId: Int = 0,
        override var from: Member = Member(),
        var time: Long = 0,
        var title: String = "",
        var body: String = "",
        override val attaches: MutableList<Attach> = ArrayList(),
        override val nestedMsgs: MutableList<NestedMsg> = ArrayList()
) : Serializer.StreamParcelableAdapter(), WithUserContent {

    /**
     * Reads in serializeTo's order: vkId, cnvMsgId, author, time, title, body, attaches, nested
     * messages. A null title or body fails the !! check.
     */
    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readModel<Member>(), s.readLong(), s.readString()!!,
            s.readString()!!, s.readModels<Attach>(), s.readModels<NestedMsg>())

    /** The pinned message is known by its server id. */
    val id: Int
        get() = vkId

    override val text: String
        get() = body

    override val rawText: String
        get() = body

    override val date: Long
        get() = time

    /**
     * Returns the same mutable list typed as read-only, not a copy, so later changes to attaches
     * show through.
     */
    val attachList: List<Attach>
        get() = attaches

    val nestedList: List<NestedMsg>
        get() = nestedMsgs

    override fun serializeTo(s: Serializer) {
        s.writeInt(vkId)
        s.writeInt(cnvMsgId)
        s.writeStreamParcelable(from)
        s.writeLong(time)
        s.writeString(title)
        s.writeString(body)
        s.writeStreamParcelableList(attaches)
        s.writeStreamParcelableList(nestedMsgs)
    }

    override fun equals(other: Any?): Boolean = other is PinnedMsg && vkId == other.vkId && cnvMsgId == other.cnvMsgId &&
            from == other.from && time == other.time && title == other.title && body == other.body &&
            attaches == other.attaches && nestedMsgs == other.nestedMsgs

    /**
     * Hashes vkId, cnvMsgId and body, all of which equals compares. For example, vkId 1, cnvMsgId
     * 2 and an empty body give (1*31+2)*31+0 = 1023.
     */
    override fun hashCode(): Int = (vkId * 31 + cnvMsgId) * 31 + body.hashCode()

    /**
     * Leaves out title and the nested messages.
     */
    override fun toString(): String = "PinnedMsg(vkId=$vkId, cnvMsgId=$cnvMsgId, from=$from, time=$time, body=$body, attaches=$attaches)"

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<PinnedMsg> = serializerCreator(::PinnedMsg)
    }
}
