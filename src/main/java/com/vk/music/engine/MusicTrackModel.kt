package com.vk.music.engine

import com.vk.dto.music.MusicTrack

/** The tracks' changes (added to or removed from the user's music) that the lists hear. */
interface MusicTrackModel {
    fun addCallback(callback: MusicTrackModelListener)
    fun removeCallback(callback: MusicTrackModelListener)

    fun addTrack(track: MusicTrack)
    fun removeTrack(track: MusicTrack)
}
