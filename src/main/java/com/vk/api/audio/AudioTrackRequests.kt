package com.vk.api.audio

import com.vk.dto.music.MusicTrack
import org.json.JSONObject

/** audio.add: copies the track into the user's music; answers the copy's id. */
class AudioAdd(track: MusicTrack) : com.vk.api.base.ApiRequest<Int>("audio.add") {
    init {
        param("owner_id", track.ownerId)
        param("audio_id", track.id)
    }

    override fun parse(r: JSONObject) = r.getInt("response")
}

/** audio.delete: takes the track out of the user's music; answers 1. */
class AudioDelete(track: MusicTrack) : com.vk.api.base.ApiRequest<Boolean>("audio.delete") {
    init {
        param("owner_id", track.ownerId)
        param("audio_id", track.id)
    }

    override fun parse(r: JSONObject) = r.optInt("response") == 1
}
