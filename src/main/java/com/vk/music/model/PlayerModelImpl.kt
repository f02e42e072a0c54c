/*
 * Adapts the app's AudioFacade to PlayerModel. Each PlayerModel listener is wrapped in an
 * AudioFacade listener that passes this model along, and the wrapper is kept under the listener as
 * its key so it can later be unregistered. Callbacks share one internal listener, which is
 * registered with the facade only while at least one callback exists.
 */
package com.vk.music.model

import com.dalsaza.lite.audio.AudioFacade
import com.vk.dto.music.MusicTrack

/**
 * PlayerModel over the app's AudioFacade; its listeners hear AudioFacade's changes while registered, and its
 * callbacks hear each change as one state change (PlayerModelNotifier).
 */
class PlayerModelImpl : PlayerModel {
    private val listeners = HashMap<PlayerModel.Listener, AudioFacade.Listener>()
    private val callbacks = ArrayList<PlayerModelCallback>()
    private val stateListener = object : PlayerModel.Listener {
        override fun onPlayStateChanged(model: PlayerModel) = notifyCallbacks()
        override fun onTrackChanged(model: PlayerModel) = notifyCallbacks()
        override fun onTrackListChanged(model: PlayerModel) = notifyCallbacks()
    }

    /**
     * Read from the facade on every access; nothing is cached here.
     */
    override val currentTrack: MusicTrack?
        get() = AudioFacade.getCurrentTrack()
    override val isPlaying: Boolean
        get() = AudioFacade.isPlaying()

    override fun play(track: MusicTrack, list: List<MusicTrack>) = AudioFacade.playTrack(track, list)

    override fun togglePlayPause() = AudioFacade.togglePlayPause()

    override fun addListener(listener: PlayerModel.Listener) {
        val facadeListener = object : AudioFacade.Listener {
            override fun onPlayStateChanged() = listener.onPlayStateChanged(this@PlayerModelImpl)
            override fun onTrackChanged() = listener.onTrackChanged(this@PlayerModelImpl)
            override fun onTrackListChanged() = listener.onTrackListChanged(this@PlayerModelImpl)
        }
        listeners[listener] = facadeListener
        AudioFacade.addListener(facadeListener)
    }

    override fun removeListener(listener: PlayerModel.Listener) {
        listeners.remove(listener)?.let { AudioFacade.removeListener(it) }
    }

    fun addCallback(callback: PlayerModelCallback) {
        // Example: adding A when there are no callbacks registers stateListener, and adding B
        // registers nothing more; removing A keeps it, and removing B unregisters it.
        if (callbacks.isEmpty()) addListener(stateListener)
        callbacks.add(callback)
    }

    fun removeCallback(callback: PlayerModelCallback) {
        callbacks.remove(callback)
        if (callbacks.isEmpty()) removeListener(stateListener)
    }

    private fun notifyCallbacks() {
        val notifier = PlayerModelNotifier(this)
        // A copy is walked, so a callback may add or remove callbacks during notification without
        // disturbing the loop.
        ArrayList(callbacks).forEach { notifier.perform(it) }
    }
}
