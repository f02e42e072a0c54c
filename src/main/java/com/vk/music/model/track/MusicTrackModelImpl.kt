package com.vk.music.model.track

import com.vk.music.engine.MusicTrackModel
import com.vk.music.engine.MusicTrackModelListener

/** Keeps the lists' callbacks for track changes. */
class MusicTrackModelImpl : MusicTrackModel {
    private val callbacks = ArrayList<MusicTrackModelListener>()

    override fun addCallback(callback: MusicTrackModelListener) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: MusicTrackModelListener) {
        callbacks.remove(callback)
    }
}
