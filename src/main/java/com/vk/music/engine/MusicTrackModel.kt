package com.vk.music.engine

/** The tracks' changes (added to or removed from the user's music) that the lists hear. */
interface MusicTrackModel {
    fun addCallback(callback: MusicTrackModelListener)
    fun removeCallback(callback: MusicTrackModelListener)
}
