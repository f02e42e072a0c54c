package com.vk.music.playlist

import com.vk.dto.music.Playlist

object UniversalPlaylistFilter {
    /** The index in list of the playlist, or of a playlist standing for the same original; -1 if none. */
    @JvmStatic
    fun indexOf(playlist: Playlist, list: List<Playlist>?): Int {
        val original = PlaylistsExt.getOriginal(playlist)
        return list?.indexOfFirst {
            (it.id == playlist.id && it.ownerId == playlist.ownerId) ||
                    PlaylistsExt.getOriginal(it).let { o -> o.id == original.id && o.ownerId == original.ownerId }
        } ?: -1
    }
}
