package com.vk.api.sdk.exceptions

import org.json.JSONObject

/**
 * The server's error answer to a method call, e.g. {"error": {"error_code": 5, "error_msg": "..."}}:
 * its code and message, and the whole error object for the fields that handlers read.
 */
class VKApiExecutionException(val code: Int, val apiMethod: String, val errorMsg: String, val error: JSONObject) :
        VKApiException("$apiMethod: $code $errorMsg") {

    companion object {
        const val INTERNAL_SERVER_ERROR = 10
        const val CAPTCHA_NEEDED = 14
        const val CONFIRMATION_REQUIRED = 24
        const val TOKEN_CONFIRMATION_REQUIRED = 25

        /** Code given to a call that failed before the server answered. */
        const val NO_ANSWER = -1

        @JvmStatic
        fun from(apiMethod: String, error: JSONObject): VKApiExecutionException {
            return VKApiExecutionException(error.optInt("error_code"), apiMethod, error.optString("error_msg"), error)
        }
    }
}
