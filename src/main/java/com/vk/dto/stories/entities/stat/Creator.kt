/*
 * Rebuilds a TextStatInfo from a Serializer stream, reading two strings, an int, then three
 * strings in that order, with any null string replaced by an empty one.
 */
package com.vk.dto.stories.entities.stat

import com.vk.core.serialize.Serializer

class Creator : Serializer.ParcelableCreator<TextStatInfo>() {
    override fun createFromSerializer(s: Serializer): TextStatInfo? {
        return TextStatInfo(s.readString() ?: "", s.readString() ?: "", s.readInt(), s.readString() ?: "", s.readString() ?: "", s.readString() ?: "")
    }

    override fun newArray(size: Int): Array<TextStatInfo?> {
        return arrayOfNulls(size)
    }
}
