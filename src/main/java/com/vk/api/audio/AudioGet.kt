package com.vk.api.audio

import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiRequest
import com.vk.dto.music.MusicTrack
import org.json.JSONObject

/** audio.get: the owner's tracks, {"response": {"count", "items": [track, ...]}}. */
class AudioGet(ownerId: Int) : ApiRequest<VKList<MusicTrack>>("audio.get") {
    init {
        param("owner_id", ownerId)
    }

    override fun parse(r: JSONObject) = parseList(r, ::MusicTrack)

    companion object {
        /** The items of {"response": {"count", "items"}}, with the count as total. */
        fun <T> parseList(r: JSONObject, item: (JSONObject) -> T): VKList<T> {
            val response = r.getJSONObject("response")
            val items = response.getJSONArray("items")
            val list = VKList<T>()
            for (i in 0 until items.length()) list.add(item(items.getJSONObject(i)))
            list.total = response.optInt("count", list.size)
            return list
        }
    }
}
