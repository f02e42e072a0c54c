package com.vk.api.audio

import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiRequest
import com.vk.dto.music.Playlist
import org.json.JSONObject

/** audio.getPlaylists: the owner's playlists and the ones they follow, {"response": {"count", "items"}}. */
class AudioGetPlaylists(ownerId: Int) : ApiRequest<VKList<Playlist>>("audio.getPlaylists") {
    init {
        param("owner_id", ownerId)
    }

    override fun parse(r: JSONObject) = AudioGet.parseList(r, ::Playlist)
}
