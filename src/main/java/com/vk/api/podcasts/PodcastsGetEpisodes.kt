/*
 * Sends podcasts.getEpisodes for one owner and reads the answer with the audio list parser,
 * AudioGet.parseList, building each item as a MusicTrack.
 */
package com.vk.api.podcasts

import com.dalsaza.lite.data.VKList
import com.vk.api.audio.AudioGet
import com.vk.api.base.ApiRequest
import com.vk.dto.music.MusicTrack
import org.json.JSONObject

/** podcasts.getEpisodes: the owner's podcast episodes, {"response": {"count", "items": [track, ...]}}. */
class PodcastsGetEpisodes(ownerId: Int) : ApiRequest<VKList<MusicTrack>>("podcasts.getEpisodes") {
    init {
        param("owner_id", ownerId)
    }

    /**
     * ::MusicTrack is the constructor reference passed as the item factory.
     */
    override fun parse(r: JSONObject) = AudioGet.parseList(r, ::MusicTrack)
}
