package com.vk.sharing.action

import com.dalsaza.lite.api.Document
import com.vk.dto.music.Playlist

/** The share actions that a shared thing offers besides sending its link: none for a playlist or a document here. */
object Actions {
    @JvmStatic
    fun from(playlist: Playlist): List<String> = emptyList()

    @JvmStatic
    fun from(document: Document): List<String> = emptyList()
}
