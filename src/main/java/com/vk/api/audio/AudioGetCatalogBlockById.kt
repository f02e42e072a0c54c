/*
 * Requests one music catalog block by its id and reads the block object under response into a
 * Section.
 */
package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.vk.dto.music.Section
import org.json.JSONObject

/** audio.getCatalogBlockById: one catalog block in full, {"response": {"block": {...}}}. */
class AudioGetCatalogBlockById(blockId: String) : ApiRequest<Section>("audio.getCatalogBlockById") {
    init {
        param("block_id", blockId)
    }

    override fun parse(r: JSONObject) = Section(r.getJSONObject("response").getJSONObject("block"))
}
