package com.dalsaza.lite.audio.player

import com.vk.dto.music.MusicTrack

/** One track of AudioFacade's queue, as PlayerListener.onQueueChanged hands it. */
class PlayerTrack(val track: MusicTrack)
