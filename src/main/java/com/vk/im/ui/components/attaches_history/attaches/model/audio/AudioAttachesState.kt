/*
 * Paged state of the audio rows, written to and read from a Serializer. Only the attaches and
 * hasMore are written, so a restored state has both loading flags false and every row starts with
 * isActive false.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState

class AudioAttachesState(list: List<AudioAttachListItem>, hasMore: Boolean, isNextLoading: Boolean, isNextError: Boolean) :
    PageLoadingState<AudioAttachListItem>(list, hasMore, isNextLoading, isNextError) {

    /**
     * Reads in the order serializeTo writes: the attach list first, then hasMore.
     */
    constructor(s: Serializer) : this(s.readList<HistoryAttach>(HistoryAttach::class.java.classLoader).map { AudioAttachListItem(it) },
        s.readBoolean(), false, false)

    /**
     * Returns the concrete type, so copies made through the base class stay AudioAttachesState.
     */
    override fun copy(list: List<AudioAttachListItem>, hasMore: Boolean, isNextLoading: Boolean, isNextError: Boolean) =
        AudioAttachesState(list, hasMore, isNextLoading, isNextError)

    override fun serializeTo(s: Serializer) {
        // Rows are unwrapped to their HistoryAttach, so isActive is not saved.
        s.writeStreamParcelableList(list.map { it.historyAttach })
        s.writeBoolean(hasMore)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
