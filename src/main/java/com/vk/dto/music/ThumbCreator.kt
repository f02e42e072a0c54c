/*
 * Rebuilds Thumb objects from a Serializer stream and supplies null-filled arrays of the requested
 * size.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer

class ThumbCreator : Serializer.ParcelableCreator<Thumb?>() {
    override fun createFromSerializer(s: Serializer): Thumb {
        return Thumb(s)
    }

    override fun newArray(size: Int): Array<Thumb?> {
        return arrayOfNulls(size)
    }
}
