/*
 * Keeps the paged audio attachment list in a behavior subject and combines it with the current
 * track state, so that each emitted row carries that state. It also turns the loaded rows into
 * AudioTrack values.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.components.attaches_history.attaches.model.BaseAttachesModel
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState
import com.vk.im.ui.media.audio.AudioTrack
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class AudioAttachesModel(private val trackObservable: Observable<AudioTrackState>) : BaseAttachesModel<AudioAttachListItem>() {
    override val stateSubject: BehaviorSubject<PageLoadingState<AudioAttachListItem>> =
            BehaviorSubject.createDefault(AudioAttachesState(emptyList(), false, false, false))
    override val mapper: (HistoryAttach) -> AudioAttachListItem = { AudioAttachListItem(it) }

    override fun updateState(state: PageLoadingState<AudioAttachListItem>) {
        // The cast means only an AudioAttachesState may be passed, and any other PageLoadingState
        // throws ClassCastException.
        stateSubject.onNext(state as AudioAttachesState)
    }

    /**
     * combineLatest emits only after both the list and the track observable have produced a value,
     * and then again whenever either one changes. A new observable is built on each read.
     */
    val items: Observable<List<AudioAttachListItem>>
        get() = Observable.combineLatest(stateSubject.map { it.list }, trackObservable,
                BiFunction<List<AudioAttachListItem>, AudioTrackState, List<AudioAttachListItem>> { list, trackState ->
                    list.map { it.withTrackState(trackState) }
                })

    /** The list shows the rows with the marked track. */
    override fun observeList(): Observable<List<AudioAttachListItem>> = items

    override val loadingState: AudioAttachesState
        get() = stateSubject.value as AudioAttachesState

    /**
     * Builds the tracks from the list currently held in the subject.
     */
    val tracks: List<AudioTrack>
        get() = loadingState.list.map { AudioTrack(it.historyAttach) }
}
