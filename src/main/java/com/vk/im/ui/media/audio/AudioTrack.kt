package com.vk.im.ui.media.audio

import com.vk.im.engine.models.attaches.HistoryAttach

/** A message's audio attach as a track of the player's list; [isActive] while it plays. */
data class AudioTrack(val historyAttach: HistoryAttach, val isActive: Boolean = false)
