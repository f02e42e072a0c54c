package com.vk.music.model

/** Hears any change of the player (state, track or queue) through PlayerModelImpl; reads the rest from the model. */
interface PlayerModelCallback {
    fun onStateChanged(model: PlayerModelImpl)
}
