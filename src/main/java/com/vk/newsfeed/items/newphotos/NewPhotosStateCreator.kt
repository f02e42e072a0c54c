package com.vk.newsfeed.items.newphotos

import com.vk.core.serialize.Serializer

/** Reads a NewPhotosState back in the order it writes itself: version, start time, end time. */
class NewPhotosStateCreator : Serializer.ParcelableCreator<NewPhotosState>() {
    override fun createFromSerializer(s: Serializer): NewPhotosState = NewPhotosState.read(s.readInt(), s.readLong(), s.readLong())

    override fun newArray(size: Int) = arrayOfNulls<NewPhotosState>(size)
}
