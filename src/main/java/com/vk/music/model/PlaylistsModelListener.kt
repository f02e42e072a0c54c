package com.vk.music.model

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.Playlist

/** Hears a PlaylistsModel: a load's end (error null on success) and the changes to its list. */
interface PlaylistsModelListener {
    fun onLoaded(model: PlaylistsModel, error: VKApiExecutionException?)
    fun onPlaylistAdded(model: PlaylistsModel, playlist: Playlist, toTop: Boolean)
    fun onPlaylistRemoved(model: PlaylistsModel, position: Int)
    fun onPlaylistChanged(model: PlaylistsModel, position: Int)
}
