package com.vk.music.model

import com.vk.dto.music.MusicTrack

/** The player as the music screens see it: the current track and queue, play and pause. */
interface PlayerModel {
    val currentTrack: MusicTrack?
    val isPlaying: Boolean

    fun play(track: MusicTrack, list: List<MusicTrack>)
    fun togglePlayPause()

    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)

    interface Listener {
        fun onPlayStateChanged(model: PlayerModel)
        fun onTrackChanged(model: PlayerModel)
        fun onTrackListChanged(model: PlayerModel)

        open class Adapter : Listener {
            override fun onPlayStateChanged(model: PlayerModel) {}
            override fun onTrackChanged(model: PlayerModel) {}
            override fun onTrackListChanged(model: PlayerModel) {}
        }
    }
}
