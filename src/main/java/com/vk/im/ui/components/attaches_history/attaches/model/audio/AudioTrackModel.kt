/*
 * Holds the current audio track state, which starts as Empty, and publishes it as active, inactive
 * or empty depending on the nullable track given. Subscribers get the latest value and skip values
 * equal to the previous one.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.im.ui.media.audio.AudioTrack
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class AudioTrackModel {
    private val stateSubject: BehaviorSubject<AudioTrackState> = BehaviorSubject.createDefault(AudioTrackState.Empty())

    val state: Observable<AudioTrackState>
        get() = stateSubject.distinctUntilChanged()

    fun publishTrack(track: AudioTrack?) {
        if (track != null) {
            if (track.isActive) {
                stateSubject.onNext(AudioTrackState.ActiveTrackState(track))
            } else {
                stateSubject.onNext(AudioTrackState.InactiveTrackState(track))
            }
        } else {
            stateSubject.onNext(AudioTrackState.Empty())
        }
    }
}
