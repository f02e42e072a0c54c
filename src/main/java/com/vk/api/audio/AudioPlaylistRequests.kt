package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink
import org.json.JSONObject

/** audio.deletePlaylist: deletes the user's playlist, or their copy of a followed one; answers 1. */
class AudioDeletePlaylist(ownerId: Int, playlistId: Int) : ApiRequest<Boolean>("audio.deletePlaylist") {
    init {
        param("owner_id", ownerId)
        param("playlist_id", playlistId)
    }

    override fun parse(r: JSONObject) = r.optInt("response") == 1
}

/** audio.followPlaylist: adds the playlist to the user's music; answers the copy's {"owner_id", "playlist_id"}. */
class AudioFollowPlaylist(playlist: PlaylistLink) : ApiRequest<PlaylistLink>("audio.followPlaylist") {
    init {
        param("owner_id", playlist.ownerId)
        param("playlist_id", playlist.id)
        param("access_key", playlist.accessKey)
    }

    override fun parse(r: JSONObject) = PlaylistLink(r.getJSONObject("response"))
}

/** A playlist with its tracks (audio.get of its album_id). */
class PlaylistLoadResult(val playlist: Playlist, val tracks: List<MusicTrack>)

/** audio.get of a playlist: its tracks. */
class AudioGetPlaylistTracks(private val playlist: Playlist) : ApiRequest<PlaylistLoadResult>("audio.get") {
    init {
        param("owner_id", playlist.ownerId)
        param("album_id", playlist.id)
        param("access_key", playlist.accessKey)
    }

    override fun parse(r: JSONObject) = PlaylistLoadResult(playlist, AudioGet.parseList(r, ::MusicTrack))
}
