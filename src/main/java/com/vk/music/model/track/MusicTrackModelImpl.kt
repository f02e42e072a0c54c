package com.vk.music.model.track

import com.vk.api.audio.AudioAdd
import com.vk.api.audio.AudioDelete
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack
import com.vk.music.engine.ModelListener
import com.vk.music.engine.MusicTrackModel
import com.vk.music.engine.MusicTrackModelListener

/**
 * Keeps the lists' callbacks for track changes: adding a track to the user's music (audio.add) reaches them
 * as an update, taking it out (audio.delete) as a state change; a failure reaches them with its error.
 */
class MusicTrackModelImpl : MusicTrackModel {
    private val callbacks = ArrayList<MusicTrackModelListener>()

    override fun addCallback(callback: MusicTrackModelListener) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: MusicTrackModelListener) {
        callbacks.remove(callback)
    }

    override fun addTrack(track: MusicTrack) {
        AudioAdd(track).toUiObservable().subscribe(`MusicTrackModelImpl$4`(this, track)) { e ->
            notifyCallbacks { it.onTrackUpdated(this, track, e as? VKApiExecutionException, true) }
        }
    }

    override fun removeTrack(track: MusicTrack) {
        AudioDelete(track).toUiObservable().subscribe(`MusicTrackModelImpl$6`(this, track)) { e ->
            notifyCallbacks { it.onTrackStateChanged(this, track, e as? VKApiExecutionException, true) }
        }
    }

    fun notifyCallbacks(notifier: ModelListener<MusicTrackModelListener>) {
        ArrayList(callbacks).forEach { notifier.perform(it) }
    }
}
