package com.vk.api.internal.okhttp

import com.vk.api.sdk.VKMethodCall

/** One attempt of a method call as it is sent: its name, version and params. */
class InternalOkHttpMethodCall(val method: String, val version: String, val args: Map<String, String>) {

    class Builder {
        private var method = ""
        private var version = ""
        private val args = LinkedHashMap<String, String>()

        /** Takes the method, version and params of the given call. */
        fun from(call: VKMethodCall): Builder {
            method = call.method
            version = call.version
            args.putAll(call.params)
            return this
        }

        fun build(extraArgs: Map<String, String>) = InternalOkHttpMethodCall(method, version, args + extraArgs)
    }
}
