package com.vk.api.docs

import com.dalsaza.lite.api.Document
import com.dalsaza.lite.data.VKList
import com.vk.api.audio.AudioGet
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** docs.get: a page of the owner's documents, {"response": {"count", "items": [document, ...]}}. */
class DocsGet(ownerId: Int, offset: Int, count: Int) : ApiRequest<VKList<Document>>("docs.get") {
    init {
        param("owner_id", ownerId)
        param("offset", offset)
        param("count", count)
    }

    override fun parse(r: JSONObject) = AudioGet.parseList(r, ::Document)
}
