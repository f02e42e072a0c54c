package com.vk.im.ui.components.attaches_history.attaches.model

import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState
import com.vk.im.ui.views.adapter_delegate.ListItem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** The rows of one attach history page list (each attach made a row by [mapper]) and its loading flags. */
abstract class BaseAttachesModel<R : ListItem> {
    protected abstract val stateSubject: BehaviorSubject<PageLoadingState<R>>

    abstract val mapper: (HistoryAttach) -> R

    abstract fun updateState(state: PageLoadingState<R>)

    abstract val loadingState: PageLoadingState<R>

    private val loading = BehaviorSubject.createDefault(false)
    private val refreshing = BehaviorSubject.createDefault(false)

    /** The rows as the list shows them: the state's. */
    protected open fun observeList(): Observable<List<R>> = stateSubject.map { it.list }

    /** The rows with the loading row under them while more pages remain. */
    fun observeListWithDiff(): Observable<ListWithDiff> =
        observeList().map(LoadingItemMapper(this)).map { ListWithDiff(it, null) }

    fun observeLoading(): Observable<Boolean> = loading

    fun observeRefreshing(): Observable<Boolean> = refreshing

    fun setLoading(value: Boolean) = loading.onNext(value)

    fun setRefreshing(value: Boolean) = refreshing.onNext(value)

    fun hasData(): Boolean = loadingState.list.isNotEmpty()

    fun getNextPageState(): PageLoadingState<R> = loadingState

    @Suppress("UNCHECKED_CAST")
    fun restore(state: PageLoadingState<*>) = updateState(state as PageLoadingState<R>)

    /** A page came: the first one replaces the rows, a next one adds to them. */
    fun setPage(attaches: List<HistoryAttach>, hasMore: Boolean, append: Boolean) {
        val rows = attaches.map(mapper)
        updateState(loadingState.copy(list = if (append) loadingState.list + rows else rows, hasMore = hasMore,
            isNextLoading = false, isNextError = false))
    }

    fun setNextPageLoading(loading: Boolean, error: Boolean) =
        updateState(loadingState.copy(isNextLoading = loading, isNextError = error))
}
