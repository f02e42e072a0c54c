/*
 * Adds a member's text, flags, attaches and nested messages to the base message. copyFrom,
 * readFrom, serializeTo and equals each handle the base fields first, then body, the five flags in
 * a fixed order, and finally the two lists. The lists are final mutable containers that are filled
 * in place and never replaced.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.readModels
import com.vk.im.engine.models.serializerCreator

/**
 * A message that a member wrote: its text, attaches and nested (forwarded or replied) messages.
 */
class MsgFromUser() : Msg(), WithUserContent {
    var body: String = ""
    override var isOut: Boolean = false
    override var isDeleted: Boolean = false
    override var isEdited: Boolean = false
    override var isImportant: Boolean = false
    /** Whether the server still lets its author edit it. */
    var isEditable: Boolean = false
    /**
     * The list object is final; copyFrom and readFrom change its contents rather than replacing
     * it.
     */
    override val attaches: MutableList<Attach> = ArrayList()
    override val nestedMsgs: MutableList<NestedMsg> = ArrayList()

    private constructor(s: Serializer) : this() {
        readFrom(s)
    }

    constructor(copyFrom: MsgFromUser) : this() {
        copyFrom(copyFrom)
    }

    override val text: String
        get() = body

    override val rawText: String
        get() = body

    /**
     * Returns the same value as the base date, which is time.
     */
    override val date: Long
        get() = time

    /** Sent: the server has it. */
    val isSent: Boolean
        get() = syncState == MsgSyncState.DONE && vkId > 0

    /**
     * Relies on Member equality, not on identity.
     */
    fun isOwnedBy(member: Member): Boolean = from == member

    fun isOwnedBy(type: MemberType, id: Int): Boolean = from.matches(type, id)

    override fun copy(): MsgFromUser = MsgFromUser(this)

    override fun copyFrom(from: Msg) {
        super.copyFrom(from)
        if (from is MsgFromUser) {
            body = from.body
            isOut = from.isOut
            isDeleted = from.isDeleted
            isEdited = from.isEdited
            isImportant = from.isImportant
            isEditable = from.isEditable
            // The lists are cleared before they are filled, so nothing from this message's earlier
            // contents survives. The Attach and NestedMsg objects themselves are shared with the
            // source.
            attaches.clear()
            attaches.addAll(from.attaches)
            nestedMsgs.clear()
            nestedMsgs.addAll(from.nestedMsgs)
        }
    }

    override fun readFrom(s: Serializer) {
        super.readFrom(s)
        body = s.readString()!!
        isOut = s.readBoolean()
        isDeleted = s.readBoolean()
        isEdited = s.readBoolean()
        isImportant = s.readBoolean()
        isEditable = s.readBoolean()
        // addAll appends to the lists, which are still empty when readFrom runs from the
        // Serializer constructor's new instance.
        attaches.addAll(s.readModels<Attach>())
        nestedMsgs.addAll(s.readModels<NestedMsg>())
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        // The fields follow the base fields in the same order readFrom reads them: the text, then
        // the five flags, then attaches, then nested messages.
        s.writeString(body)
        s.writeBoolean(isOut)
        s.writeBoolean(isDeleted)
        s.writeBoolean(isEdited)
        s.writeBoolean(isImportant)
        s.writeBoolean(isEditable)
        s.writeStreamParcelableList(attaches)
        s.writeStreamParcelableList(nestedMsgs)
    }

    /**
     * Compares both lists element by element, in order.
     */
    override fun equals(other: Any?): Boolean = other is MsgFromUser && super.equals(other) && body == other.body &&
            isOut == other.isOut && isDeleted == other.isDeleted && isEdited == other.isEdited &&
            isImportant == other.isImportant && isEditable == other.isEditable && attaches == other.attaches &&
            nestedMsgs == other.nestedMsgs

    /**
     * Only body is added to the base hash; equal messages still hash equal because equals also
     * compares body.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + body.hashCode()

    override fun toString(): String = "MsgFromUser(body=$body, attaches=$attaches, nestedMsgs=$nestedMsgs) ${super.toString()}"

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<MsgFromUser> = serializerCreator(::MsgFromUser)
    }
}
