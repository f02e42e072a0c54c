/*
 * Holds a money request attach whose content is one long amount, written after the id, owner id
 * and key. Its creator is a separate class rather than the serializerCreator helper.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

/**
 * A request for money; amount is in the currency's smallest unit.
 */
data class AttachMoneyRequest(
        override val id: Int = 0,
        override val ownerId: Int = 0,
        override val accessKeyValue: String = "",
        val amount: Long = 0
) : BaseAttachWithId() {

    constructor(s: Serializer) : this(s.readInt(), s.readInt(), s.readString()!!, s.readLong()) {
        readBase(s)
    }

    override fun writeContent(s: Serializer) {
        s.writeLong(amount)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<AttachMoneyRequest> = AttachMoneyRequestCreator()
    }
}
