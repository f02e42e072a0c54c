/*
 * Holds one page of serializable items plus the overall total and a more-pages flag, written as
 * the list, then the total, then the flag.
 */
package com.vk.core.common

import com.vk.core.serialize.Serializer
import java.util.ArrayList

class VkPaginationList<T : Serializer.StreamParcelable>(
        val items: ArrayList<T>,
        val total: Int,
        val hasMore: Boolean
) : Serializer.StreamParcelableAdapter() {

    /**
     * An empty page has no items, a zero total and no more pages.
     */
    constructor() : this(ArrayList<T>(), 0, false)

    override fun serializeTo(s: Serializer) = with(s) {
        writeStreamParcelableList(items)
        writeInt(total)
        writeBoolean(hasMore)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<Serializer.StreamParcelable> = VkPaginationListCreator<Serializer.StreamParcelable>()
    }

}
