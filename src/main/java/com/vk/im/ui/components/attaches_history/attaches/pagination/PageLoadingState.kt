package com.vk.im.ui.components.attaches_history.attaches.pagination

import com.vk.core.serialize.Serializer

/** A paged list's state: the rows so far, whether more pages remain, whether the next page loads or failed. */
abstract class PageLoadingState<R>(
    val list: List<R>,
    val hasMore: Boolean,
    val isNextLoading: Boolean,
    val isNextError: Boolean
) : Serializer.StreamParcelableAdapter() {

    fun isLoading(): Boolean = isNextLoading

    abstract fun copy(
        list: List<R> = this.list,
        hasMore: Boolean = this.hasMore,
        isNextLoading: Boolean = this.isNextLoading,
        isNextError: Boolean = this.isNextError
    ): PageLoadingState<R>
}
