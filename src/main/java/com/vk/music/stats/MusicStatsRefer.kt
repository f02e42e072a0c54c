package com.vk.music.stats

import com.vk.music.PlayerRefer

/** The screen that the music requests and plays are counted for. */
class MusicStatsRefer(val refer: PlayerRefer) {
    val source: String
        get() = refer.source
}
