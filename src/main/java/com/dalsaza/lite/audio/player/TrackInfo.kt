package com.dalsaza.lite.audio.player

import com.vk.dto.music.MusicTrack

/**
 * Where the player is in its track: position and duration in milliseconds (0 until the track is
 * prepared); progress and secondaryProgress (the part buffered) in percent, as a SeekBar's default 0..100.
 */
class TrackInfo(val track: MusicTrack?, val position: Int, val duration: Int, val secondaryProgress: Int) {
    val progress: Int
        get() = if (duration > 0) (position.toLong() * 100 / duration).toInt() else 0
}
