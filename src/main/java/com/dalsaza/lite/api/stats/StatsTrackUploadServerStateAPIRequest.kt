/*
 * Sends one report of an upload attempt as five parameters, and reads back whether the server took
 * it.
 */
package com.dalsaza.lite.api.stats

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** stats.trackUploadServerState: reports a failed upload (its kind, server, state, HTTP status and answer). */
class StatsTrackUploadServerStateAPIRequest(type: String, url: String, state: State, httpStatus: Int, body: String) :
        ApiRequest<Boolean>("stats.trackUploadServerState") {
    enum class State(val value: String) {
        UNKNOWN("unknown"), BAD_RESPONSE("bad_response"), TIMEOUT("timeout"), NO_NETWORK("no_network")
    }

    init {
        param("type", type)
        param("url", url)
        param("state", state.value)
        param("http_status", httpStatus)
        // Keeps at most the first 1024 characters of the answer; a shorter body goes as it is.
        param("response", body.take(1024))
    }

    /**
     * Only an answer of exactly 1 is true; a missing or other value gives false.
     */
    override fun parse(r: JSONObject) = r.optInt("response") == 1
}
