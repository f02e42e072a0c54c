package com.vk.api.internal.okhttp

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.okhttp.RequestTag

/** One attempt of a method call as it is sent: its name, version, params and tag. */
class InternalOkHttpMethodCall(val method: String, val version: String, val args: Map<String, String>, val tag: RequestTag?) {

    class Builder {
        private var method = ""
        private var version = ""
        private val args = LinkedHashMap<String, String>()
        private var tag: RequestTag? = null

        /** Takes the method, version, params and tag of the given call. */
        fun a(call: VKMethodCall): Builder {
            method = call.method
            version = call.version
            args.putAll(call.params)
            tag = (call as? MethodCall)?.tag
            return this
        }

        fun build(extraArgs: Map<String, String>) = InternalOkHttpMethodCall(method, version, args + extraArgs, tag)
    }
}
