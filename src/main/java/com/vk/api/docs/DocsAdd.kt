package com.vk.api.docs

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** docs.add: copies another owner's document to the user's documents; the copy's id. */
class DocsAdd(ownerId: Int, docId: Int, accessKey: String?) : ApiRequest<Int>("docs.add") {
    init {
        param("owner_id", ownerId)
        param("doc_id", docId)
        param("access_key", accessKey)
    }

    override fun parse(r: JSONObject) = r.getInt("response")
}
