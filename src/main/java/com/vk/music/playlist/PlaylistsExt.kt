package com.vk.music.playlist

import com.dalsaza.lite.R
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink

object PlaylistsExt {
    const val TYPE_ALBUM = 1
    const val TYPE_AUDIO_ALBUM = 2

    /** Only the maker of a playlist edits it. */
    @JvmStatic
    fun canEdit(ownership: Int) = ownership == Playlist.OWNED

    @JvmStatic
    fun isAlbum(playlist: Playlist) = playlist.type == TYPE_ALBUM

    @JvmStatic
    fun isAudioAlbum(playlist: Playlist) = playlist.type == TYPE_AUDIO_ALBUM

    /** The playlist that a followed copy stands for; the playlist itself otherwise. */
    @JvmStatic
    fun getOriginal(playlist: Playlist) = playlist.original ?: PlaylistLink(playlist.id, playlist.ownerId, playlist.accessKey)

    /** The web link of the original playlist, with its access key when it has one. */
    @JvmStatic
    fun getLink(playlist: Playlist): String {
        val original = getOriginal(playlist)
        val key = original.accessKey?.let { "_$it" } ?: ""
        return AppContextHolder.context.getString(R.string.music_playlist_link, "${original.ownerId}_${original.id}$key")
    }
}
