/*
 * Asks the server whether a push should be shown, sending the visibility hash and the optional
 * owner, type and context.
 */
package com.vk.api.internal

import com.vk.api.base.ApiRequest
import org.json.JSONObject

class InternalShouldNotifyPush(visibilityHash: String, ownerId: String?, type: String?, context: String?) : ApiRequest<Boolean>("internal.shouldNotifyPush") {

    init {
        param("visibility_hash", visibilityHash)
        param("owner_id", ownerId)
        param("type", type)
        param("context", context)
    }

    private fun parseShouldNotify(r: JSONObject): Boolean {
        // Only a top-level response of exactly 1 gives true; a missing key defaults to 0.
        return r.optInt("response", 0) == 1
    }

    override fun parse(r: JSONObject): Boolean {
        return parseShouldNotify(r)
    }


}
