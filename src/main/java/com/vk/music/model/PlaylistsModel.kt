package com.vk.music.model

import com.vk.dto.music.Playlist
import com.vk.music.engine.ActiveModel

/** An owner's playlists, as the playlists screen shows them; null until loaded. */
interface PlaylistsModel : ActiveModel {
    val playlists: List<Playlist>?

    fun load()
    fun addListener(listener: PlaylistsModelListener)
    fun removeListener(listener: PlaylistsModelListener)
}
