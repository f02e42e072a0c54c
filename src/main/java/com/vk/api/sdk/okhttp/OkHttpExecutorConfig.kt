package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKApiConfig

/** The parts of the API config that the HTTP executor reads. */
class OkHttpExecutorConfig(val apiConfig: VKApiConfig) {
    val baseUrl: String get() = apiConfig.baseUrl.trimEnd('/')
    val accessToken: String get() = apiConfig.accessToken()
}
