package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.im.ui.media.audio.AudioTrack

/** The track that the audio history marks: none, or one that plays or is paused. */
sealed class AudioTrackState {
    class Empty : AudioTrackState() {
        override fun equals(other: Any?): Boolean = other is Empty

        override fun hashCode(): Int = 0
    }

    data class ActiveTrackState(val track: AudioTrack) : AudioTrackState()

    data class InactiveTrackState(val track: AudioTrack) : AudioTrackState()
}
