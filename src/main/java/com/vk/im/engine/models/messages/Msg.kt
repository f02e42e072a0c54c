/*
 * Base state for every message kind: ids, dialog, time, author, send state and sort weight.
 * Subclasses extend copyFrom, readFrom, serializeTo and equals, calling the base version first so
 * their own fields follow the base fields. The base reads and writes eight values in a fixed order
 * that every subclass depends on.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.WithLocalId
import com.vk.im.engine.models.readModel

/**
 * A message of a dialog. id is the local id (the key of the messages table); vkId is the server's
 * id, 0 until the message is sent. Messages sort by weight, then by local id.
 */
abstract class Msg : Serializer.StreamParcelableAdapter(), WithLocalId, WithFrom, Comparable<Msg> {
    /**
     * The local id, exposed through getLocalId, setLocalId and id.
     */
    private var local = 0
    var vkId: Int = 0
    var dialogId: Int = 0
    var time: Long = 0
    override var from: Member = Member()
    var syncState: MsgSyncState = MsgSyncState.DONE
    var phase: Int = 0
    /**
     * The primary sort key; compareTo uses local only to break ties.
     */
    var weight: Weight = Weight.empty()

    override fun getLocalId(): Int = local

    override fun setLocalId(value: Int) {
        local = value
    }

    val id: Int
        get() = local

    open val date: Long
        get() = time

    /** A copy of the same kind. */
    abstract fun copy(): Msg

    /**
     * Falls back to copy(), so each subclass's own copy() decides the result.
     */
    open fun copyMsg(): Msg = copy()

    /**
     * Copies values and references: the new message shares the same Member and Weight objects.
     */
    open fun copyFrom(from: Msg) {
        local = from.local
        vkId = from.vkId
        dialogId = from.dialogId
        time = from.time
        this.from = from.from
        syncState = from.syncState
        phase = from.phase
        weight = from.weight
    }

    /** Reads the fields in the order serializeTo writes them. */
    open fun readFrom(s: Serializer) {
        // Must follow the write order of serializeTo exactly; a subclass reads its own fields only
        // after this call returns.
        local = s.readInt()
        vkId = s.readInt()
        dialogId = s.readInt()
        time = s.readLong()
        from = s.readModel()
        // An unknown stored code falls back to DONE, per MsgSyncState.fromId.
        syncState = MsgSyncState.fromId(s.readInt())
        phase = s.readInt()
        weight = Weight(s.readLong())
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(local)
        s.writeInt(vkId)
        s.writeInt(dialogId)
        s.writeLong(time)
        s.writeStreamParcelable(from)
        s.writeInt(syncState.id)
        s.writeInt(phase)
        s.writeLong(weight.value)
    }

    override fun compareTo(other: Msg): Int {
        // Example: two messages of equal weight with local ids 5 and 7 compare by local id, giving
        // a negative result for the first.
        val byWeight = weight.compareTo(other.weight)
        return if (byWeight != 0) byWeight else local.compareTo(other.local)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This accepts any Msg kind; subclass overrides add their own type check on top.
        if (other !is Msg) return false
        return local == other.local && vkId == other.vkId && dialogId == other.dialogId && time == other.time &&
                from == other.from && syncState == other.syncState && phase == other.phase && weight == other.weight
    }

    /**
     * Combines only local, vkId, dialogId and time, all of which equals compares. Int overflow
     * simply wraps around.
     */
    override fun hashCode(): Int = ((local * 31 + vkId) * 31 + dialogId) * 31 + time.hashCode()

    override fun toString(): String =
        "localId=$local, vkId=$vkId, dialogId=$dialogId, time=$time, from=$from, syncState=$syncState, phase=$phase, weight=$weight"
}
