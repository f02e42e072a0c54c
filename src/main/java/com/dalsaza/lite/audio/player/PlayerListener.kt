package com.dalsaza.lite.audio.player

/** Hears AudioFacade's player: its state, the track's progress and buffering, and the queue. */
interface PlayerListener {
    fun onPlayerChanged(player: Player?)

    fun onStateChanged(state: PlayerState?, info: TrackInfo?)

    fun onTrackInfoChanged(info: TrackInfo?)

    fun onSecondaryProgressChanged(info: TrackInfo?)

    fun onQueueChanged(tracks: MutableList<PlayerTrack>?)
}
