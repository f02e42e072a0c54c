package com.vk.sharing.action

import com.vk.dto.music.Playlist

/** The share actions that a shared thing offers besides sending its link: none for a playlist here. */
object Actions {
    @JvmStatic
    fun from(playlist: Playlist): List<String> = emptyList()
}
