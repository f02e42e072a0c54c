package com.vk.api.sdk

import android.content.Context

/**
 * What the API client needs: the API server's base address (e.g. http://127.0.0.1:8080), the
 * device id and language sent with each method call, the HTTP client, the user agent, the current
 * access token and the handler that answers the server's validation requests.
 */
class VKApiConfig(
    val context: Context,
    val baseUrl: String,
    val deviceId: String?,
    val lang: String,
    val okHttpProvider: VKOkHttpProvider,
    val userAgent: String,
    val accessToken: () -> String,
    val validationHandler: VKApiValidationHandler
) {
    companion object {
        const val DEFAULT_VERSION = "5.94"

        /**
         * A local setting: the system property named as the string resource (e.g. -Dapi_server=...),
         * else the resource's own value.
         */
        @JvmStatic
        fun setting(context: Context, resId: Int): String {
            return System.getProperty(context.resources.getResourceEntryName(resId)) ?: context.getString(resId)
        }
    }
}
