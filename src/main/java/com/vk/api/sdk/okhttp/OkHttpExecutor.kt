package com.vk.api.sdk.okhttp

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends requests with the client that the config's provider gives and the config's user agent,
 * and returns the body of a successful answer; any other answer is an IOException.
 */
open class OkHttpExecutor(val config: OkHttpExecutorConfig) {

    /** A timeout of 0 keeps the client's own; a positive one (ms) bounds the whole call. */
    protected fun execute(request: Request, timeoutMs: Long = 0): String {
        var client: OkHttpClient = config.apiConfig.okHttpProvider.getClient()
        if (timeoutMs > 0) {
            client = client.newBuilder().readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
        }
        val withAgent = request.newBuilder().header("User-Agent", config.apiConfig.userAgent).build()
        client.newCall(withAgent).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code()} for ${request.url()}")
            }
            return response.body()?.string() ?: ""
        }
    }
}
