/*
 * Rebuilds Counters by passing four ints, read in sequence, to its constructor in that order.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer

class CountersCreator : Serializer.ParcelableCreator<Counters>() {
    override fun createFromSerializer(s: Serializer) = Counters(s.readInt(), s.readInt(), s.readInt(), s.readInt())
    override fun newArray(size: Int) = arrayOfNulls<Counters>(size)
}
