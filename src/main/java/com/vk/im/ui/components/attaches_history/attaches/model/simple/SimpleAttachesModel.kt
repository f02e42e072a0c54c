/*
 * Keeps the paged state of simple history attachments in a BehaviorSubject; the base model pushes
 * states through updateState, and the UI reads currentState or subscribes to item lists.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.simple

import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.components.attaches_history.attaches.model.BaseAttachesModel
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

/**
 * Модель для отображения списка объектов SimpleAttach
 */
class SimpleAttachesModel : BaseAttachesModel<SimpleAttachListItem>() {

    /**
     * Seeded with an empty list so that currentState never sees null.
     */
    override val stateSubject = BehaviorSubject.createDefault<PageLoadingState<SimpleAttachListItem>>(SimpleAttachesState(emptyList(), false, false, false))

    override val mapper: (HistoryAttach) -> SimpleAttachListItem = { SimpleAttachListItem(it) }

    override fun updateState(state: PageLoadingState<SimpleAttachListItem>) {
        // Requires each state to be a SimpleAttachesState; any other PageLoadingState throws
        // ClassCastException.
        stateSubject.onNext(state as SimpleAttachesState)
    }

    override val loadingState: PageLoadingState<SimpleAttachListItem>
        get() = currentState

    fun observeItems(): Observable<List<SimpleAttachListItem>> {
        // The subject replays its latest value, so each subscriber first gets the current list and
        // then every update.
        return stateSubject.map(ItemsExtractor)
    }

    val currentState: SimpleAttachesState
        get() = stateSubject.value as SimpleAttachesState

    private object ItemsExtractor : Function<PageLoadingState<SimpleAttachListItem>, List<SimpleAttachListItem>> {
        override fun apply(state: PageLoadingState<SimpleAttachListItem>): List<SimpleAttachListItem> {
            return state.list
        }
    }
}
