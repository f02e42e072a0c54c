package com.vk.core.network

import okhttp3.OkHttpClient

/** The app's HTTP client for calls outside the API (uploads), and the user agent that they send. */
object Network {
    interface UserAgentProvider {
        fun userAgent(): String
    }

    class UserAgentHolder {
        private val agent by lazy { NetworkUserAgent() }

        fun provider() = object : UserAgentProvider {
            override fun userAgent(): String = agent.userAgent
        }
    }

    @JvmField
    val userAgentHolder = UserAgentHolder()

    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun client(): OkHttpClient = client
}
