/*
 * Carries a URL request's settings and rejects a blank url at construction.
 */
package com.vk.api.internal

class HttpUrlCall(
    val url: String,
    val timeout: Long = 0,
    val retryCount: Int = 0,
    val awaitNetwork: Boolean = false
) {
    init {
        require(url.isNotBlank()) { "Illegal url value: $url" }
    }
}
