package com.vk.music.engine

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack

/** Hears a track model's changes to a track; error is the failure of the change, if any. */
interface MusicTrackModelListener {
    fun onTrackStateChanged(model: MusicTrackModel, track: MusicTrack, error: VKApiExecutionException?, notify: Boolean)
    fun onTrackUpdated(model: MusicTrackModel, track: MusicTrack, error: VKApiExecutionException?, notify: Boolean)
}
