/*
 * Holds an owner, a description, a private lastVisit time and mutable count and overflow values,
 * written to a Serializer stream and rebuilt through CREATOR. Equality and hashing include every
 * field, lastVisit as well.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer

class SubscriptionCounter(
    val owner: Owner,
    val description: String,
    private var lastVisit: Long,
    var count: Int,
    var overflow: Boolean
) : Serializer.StreamParcelableAdapter() {

    /**
     * The owner goes first as a nested stream parcelable, then description, lastVisit, count and
     * overflow; the reading side must use this order.
     */
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(owner)
        s.writeString(description)
        s.writeLong(lastVisit)
        s.writeInt(count)
        s.writeBoolean(overflow)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionCounter) return false

        if (owner != other.owner) return false
        if (description != other.description) return false
        if (lastVisit != other.lastVisit) return false
        if (count != other.count) return false
        if (overflow != other.overflow) return false

        return true
    }

    override fun hashCode(): Int {
        var result = owner.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + lastVisit.hashCode()
        result = 31 * result + count
        // overflow adds 1 to the hash when true and 0 when false.
        result = 31 * result + if (overflow) 1 else 0
        return result
    }

    override fun toString(): String {
        return "SubscriptionCounter(owner=$owner, description=$description, lastVisit=$lastVisit, count=$count, overflow=$overflow)"
    }


    companion object {

        @JvmField
        val CREATOR: Serializer.ParcelableCreator<SubscriptionCounter> =
            SubscriptionCounterCreator()
    }
}
