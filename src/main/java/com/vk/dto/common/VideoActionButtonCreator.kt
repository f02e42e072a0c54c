/*
 * Restores a VideoActionButton from three strings read in sequence from the Serializer; newArray
 * allocates null-filled arrays.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer

class VideoActionButtonCreator : Serializer.ParcelableCreator<VideoActionButton>() {
    override fun newArray(size: Int) = arrayOfNulls<VideoActionButton?>(size)
    override fun createFromSerializer(s: Serializer) = VideoActionButton(s.readString(), s.readString(), s.readString())
}
