package com.vk.im.engine.models

import com.vk.core.serialize.Serializer

/**
 * Sort key of a dialog in the dialogs list and of a message in its history: a greater weight
 * comes later (newer).
 */
data class Weight(val value: Long) : Comparable<Weight>, Serializer.StreamParcelableAdapter() {

    override fun compareTo(other: Weight): Int = value.compareTo(other.value)

    override fun serializeTo(s: Serializer) {
        s.writeLong(value)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<Weight> = object : Serializer.ParcelableCreator<Weight>() {
            override fun createFromSerializer(s: Serializer): Weight = Weight(s.readLong())
            override fun newArray(size: Int): Array<Weight?> = arrayOfNulls(size)
        }

        val min: Weight = Weight(Long.MIN_VALUE)

        val max: Weight = Weight(Long.MAX_VALUE)

        /** The weight that no dialog or message has yet. */
        @JvmStatic
        fun empty(): Weight = Weight(0)

        /** The weight of a model that was not placed in a list yet. */
        @JvmStatic
        fun initial(): Weight = Weight(0)

        /** The start of a list read from the newest end. */
        @JvmStatic
        fun default(): Weight = max

        @JvmStatic
        fun max(): Weight = max
    }
}
