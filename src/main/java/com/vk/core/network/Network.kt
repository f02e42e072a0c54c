package com.vk.core.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.EnumMap

/**
 * The app's HTTP clients, one for each [ClientType]. Each is built from its stored builder on first
 * use and anew after the builder is replaced; a paused client holds its requests until resumed. The
 * plain client serves calls outside the API (uploads), with the user agent that they send.
 */
object Network {

    enum class ClientType {
        CLIENT_IM
    }

    class Client internal constructor(builder: OkHttpClient.Builder) {
        private val lock = Object()
        private var paused = false
        private var built: OkHttpClient? = null

        var builder: OkHttpClient.Builder = builder
            internal set(value) = synchronized(lock) {
                field = value
                built = null
            }

        /** Requests wait here while the client is paused. */
        private val gate = Interceptor { chain ->
            synchronized(lock) {
                while (paused) lock.wait()
            }
            chain.proceed(chain.request())
        }

        val client: OkHttpClient
            get() = synchronized(lock) {
                built ?: builder.build().newBuilder().addInterceptor(gate).build().also { built = it }
            }

        fun pause() = synchronized(lock) {
            paused = true
        }

        fun resume() = synchronized(lock) {
            paused = false
            lock.notifyAll()
        }
    }

    private val clientsByType = EnumMap<ClientType, Client>(ClientType::class.java).apply {
        ClientType.values().forEach { put(it, Client(OkHttpClient.Builder())) }
    }

    val clients: Collection<Client>
        get() = clientsByType.values

    @JvmStatic
    fun getClient(type: ClientType): OkHttpClient = clientsByType.getValue(type).client

    @JvmStatic
    fun getClientBuilder(type: ClientType): OkHttpClient.Builder? = clientsByType[type]?.builder

    @JvmStatic
    fun setClientBuilder(type: ClientType, builder: OkHttpClient.Builder) {
        clientsByType.getValue(type).builder = builder
    }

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
