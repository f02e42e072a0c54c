package com.vk.api.internal

import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.okhttp.RequestTag

/** A method call of the app, which may wait for the network and carries a request tag. */
class MethodCall private constructor(b: Builder) : VKMethodCall(b) {
    val awaitNetwork: Boolean = b.awaitNetwork
    val withCache: Boolean = b.withCache
    val tag: RequestTag? = b.tag

    class Builder : VKMethodCall.Builder() {
        var awaitNetwork = false
        var withCache = false
        var tag: RequestTag? = null

        fun method(method: String) = apply { this.method = method }

        /** The value is sent as its text, e.g. 5 as "5". */
        fun args(key: String, value: Any) = apply { params[key] = value.toString() }

        fun version(version: String) = apply { this.version = version }

        fun withCache(withCache: Boolean) = apply { this.withCache = withCache }

        fun tag(tag: RequestTag?) = apply { this.tag = tag }

        fun awaitNetwork(awaitNetwork: Boolean) = apply { this.awaitNetwork = awaitNetwork }

        fun build() = MethodCall(this)
    }
}
