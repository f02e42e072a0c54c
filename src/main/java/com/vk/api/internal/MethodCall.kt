package com.vk.api.internal

import com.vk.api.sdk.VKMethodCall

/** A method call of the app, which may wait for the network. */
class MethodCall private constructor(b: Builder) : VKMethodCall(b) {
    val awaitNetwork: Boolean = b.awaitNetwork

    class Builder : VKMethodCall.Builder() {
        var awaitNetwork = false

        fun method(method: String) = apply { this.method = method }

        /** The value is sent as its text, e.g. 5 as "5". */
        fun args(key: String, value: Any) = apply { params[key] = value.toString() }

        fun version(version: String) = apply { this.version = version }

        fun build() = MethodCall(this)
    }
}
