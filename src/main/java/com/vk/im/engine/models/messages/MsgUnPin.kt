/*
 * Message subtype that adds no fields of its own to Msg. Serialization uses Msg's readFrom in the
 * private constructor, and copying goes through copyFields. Equality requires the other object to
 * be a MsgUnPin and then defers to Msg.
 */
package com.vk.im.engine.models.messages

import com.vk.core.serialize.Serializer

/**
 * Описывает событие открепления сообщения в чате.
 *
 */
class MsgUnPin : Msg {

    constructor() : super()

    private constructor(serializer: Serializer) : this() {
        readFrom(serializer)
    }

    constructor(copyFrom: MsgUnPin) : this() {
        copyFields(copyFrom)
    }

    /**
     * Both copy paths end in the copy constructor, so each call returns a new MsgUnPin.
     */
    override fun copyMsg() = copy()

    override fun copy() = MsgUnPin(this)

    fun copyFields(from: MsgUnPin) {
        // The cast makes the call resolve to the copyFrom overload that takes a Msg.
        super.copyFrom(from as Msg)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any object that is not a MsgUnPin is rejected before the base comparison runs.
        if (other !is MsgUnPin) return false
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Stays consistent with equals, because equals adds only a type check.
        return super.hashCode()
    }

    override fun toString(): String {
        return "MsgUnPin() ${super.toString()}"
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<MsgUnPin> = object : Serializer.ParcelableCreator<MsgUnPin>() {
            override fun createFromSerializer(s: Serializer): MsgUnPin? {
                return MsgUnPin(s)
            }

            override fun newArray(size: Int): Array<MsgUnPin?> {
                return arrayOfNulls(size)
            }
        }
    }
}
