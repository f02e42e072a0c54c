package com.vk.im.engine.models

/**
 * Sort key of a dialog in the dialogs list and of a message in its history: a greater weight
 * comes later (newer).
 */
data class Weight(val value: Long) : Comparable<Weight> {

    override fun compareTo(other: Weight): Int = value.compareTo(other.value)

    companion object {
        val min: Weight = Weight(Long.MIN_VALUE)

        val max: Weight = Weight(Long.MAX_VALUE)

        /** The weight of a dialog or message that was not placed in a list yet. */
        @JvmStatic
        fun empty(): Weight = Weight(0)

        /** Where the first page of a list read from its newest end starts: above every weight. */
        @JvmStatic
        fun initial(): Weight = max

        @JvmStatic
        fun default(): Weight = initial()

        @JvmStatic
        fun max(): Weight = max
    }
}
