/*
 * Supplies a shared OkHttpClient, created lazily with 20 s connect and write timeouts, a 30 s read
 * timeout and redirects followed, and lets a configurer rebuild it.
 */
package com.vk.api.sdk

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

abstract class VKOkHttpProvider {
    interface OkHttpConfigurer {
        fun configure(b: OkHttpClient.Builder): OkHttpClient.Builder
    }

    abstract fun getClient(): OkHttpClient
    abstract fun setConfigurer(configurer: OkHttpConfigurer)

    class DefaultOkHttpProvider : VKOkHttpProvider() {
        @Volatile
        private var _client: OkHttpClient? = null

        override fun getClient(): OkHttpClient {
            if (_client == null) {
                _client = OkHttpClient().newBuilder()
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .followSslRedirects(true)
                    .followRedirects(true)
                    .build()
            }
            return _client!!
        }

        override fun setConfigurer(configurer: OkHttpConfigurer) {
            // Forces the default client into existence so the configurer starts from those
            // defaults; each call builds on the current client, so configurers stack.
            getClient()
            if (_client != null) {
                _client = configurer.configure(_client!!.newBuilder()).build()
            }
        }
    }
}
