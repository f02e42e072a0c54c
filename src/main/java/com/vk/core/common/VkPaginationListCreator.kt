package com.vk.core.common

import com.vk.core.serialize.Serializer

/**
 * Reads a VkPaginationList in the order serializeTo writes it: the items, the total, then hasMore.
 */
class VkPaginationListCreator<T : Serializer.StreamParcelable> : Serializer.ClassLoaderCreator<Serializer.StreamParcelable>() {
    override fun createFromSerializer(s: Serializer): Serializer.StreamParcelable {
        val items = s.readList<T>(VkPaginationList::class.java.classLoader) ?: ArrayList()
        return VkPaginationList(items, s.readInt(), s.readBoolean())
    }

    override fun newArray(size: Int): Array<Serializer.StreamParcelable?> = arrayOfNulls(size)
}
