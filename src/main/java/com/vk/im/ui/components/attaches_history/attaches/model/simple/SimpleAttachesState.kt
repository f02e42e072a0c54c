/*
 * Paged state of SimpleAttachListItem rows. It is written to a Serializer as the attach list plus
 * hasMore, and read back through CREATOR with both loading flags cleared.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.simple

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState

class SimpleAttachesState(list: List<SimpleAttachListItem>, hasMore: Boolean, isNextLoading: Boolean, isNextError: Boolean) :
    PageLoadingState<SimpleAttachListItem>(list, hasMore, isNextLoading, isNextError) {

    /**
     * Reads in the order serializeTo writes, the list first and then hasMore; each attach is
     * wrapped back into its row.
     */
    constructor(s: Serializer) : this(s.readList<HistoryAttach>(HistoryAttach::class.java.classLoader).map(::SimpleAttachListItem),
        s.readBoolean(), false, false)

    /**
     * Returns the concrete type, so copies through the base class stay SimpleAttachesState.
     */
    override fun copy(list: List<SimpleAttachListItem>, hasMore: Boolean, isNextLoading: Boolean, isNextError: Boolean) =
        SimpleAttachesState(list, hasMore, isNextLoading, isNextError)

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(list.map { it.historyAttach })
        s.writeBoolean(hasMore)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Parcelable-style lookups look for it.
         */
        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<SimpleAttachesState>() {
            override fun createFromSerializer(s: Serializer) = SimpleAttachesState(s)

            // Returns an array of nulls of the requested size, as a Parcelable creator must.
            override fun newArray(size: Int): Array<SimpleAttachesState?> = arrayOfNulls(size)
        }
    }
}
