/*
 * Builds the error JSON that web apps hear, with "error_type", "error_data" and, when given,
 * "request_id". Client holds fixed client errors such as USER_DENIED (code 4). fromThrowable maps
 * an API exception to an api_error with its code and message, and anything else to client_error
 * code 1.
 */
package com.vk.webapp.helpers

import com.vk.api.sdk.exceptions.VKApiExecutionException
import org.json.JSONObject

/** The errors that a web app hears: the client's own, and the API's. */
object VkAppsErrors {
    enum class Client(private val code: Int, private val reason: String) {
        USER_DENIED(4, "User denied");

        fun toJson(requestId: String?) = error("client_error", JSONObject().put("error_code", code).put("error_reason", reason), requestId)
    }

    @JvmStatic
    fun fromThrowable(t: Throwable, requestId: String?): JSONObject =
        if (t is VKApiExecutionException) {
            error("api_error", JSONObject().put("error_code", t.code).put("error_msg", t.errorMsg), requestId)
        } else {
            // For example, IOException("timeout") gives
            // {"error_type":"client_error","error_data":{"error_code":1,"error_reason":"timeout"}}.
            error("client_error", JSONObject().put("error_code", 1).put("error_reason", t.message ?: "Unknown error"), requestId)
        }

    private fun error(type: String, data: JSONObject, requestId: String?) = JSONObject().apply {
        put("error_type", type)
        put("error_data", data)
        // A null, empty or whitespace-only request id is left out.
        if (!requestId.isNullOrBlank()) put("request_id", requestId)
    }
}
