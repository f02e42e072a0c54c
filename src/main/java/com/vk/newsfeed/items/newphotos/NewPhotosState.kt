/*
 * Serializable time window for the new-photos block, written as a version int followed by two
 * longs.
 */
package com.vk.newsfeed.items.newphotos

import com.vk.core.serialize.Serializer

class NewPhotosState private constructor(
        private val version: Int,
        private var startTime: Long,
        private var endTime: Long) : Serializer.StreamParcelableAdapter() {

    /**
     * Delegates to the two-long constructor, so the result has version 1 and both times set to 0.
     */
    constructor() : this(0, 0)

    /**
     * States built here always carry version 1; time becomes startTime and startRate becomes
     * endTime.
     */
    constructor(time: Long, startRate: Long) : this(1, time, startRate)

    override fun serializeTo(s: Serializer) {
        // Any reader has to take the fields in this order: version, startTime, endTime.
        s.writeInt(version)
        s.writeLong(startTime)
        s.writeLong(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.ParcelableCreator<NewPhotosState> = NewPhotosStateCreator()

        /** A state as it was written, version included. */
        internal fun read(version: Int, startTime: Long, endTime: Long) = NewPhotosState(version, startTime, endTime)
    }
}
