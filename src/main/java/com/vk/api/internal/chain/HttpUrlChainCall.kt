/*
 * Runs one HttpUrlCall through the executor as a step of the chain.
 */
package com.vk.api.internal.chain

import com.vk.api.internal.HttpUrlCall
import com.vk.api.internal.errors.ErrorHandler
import com.vk.api.internal.okhttp.InternalOkHttpExecutor
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall

/** Fetches a raw URL; the handler checks the body, then the parser reads it. */
class HttpUrlChainCall<T>(
        manager: VKApiManager,
        private val executor: InternalOkHttpExecutor,
        private val call: HttpUrlCall,
        private val parser: VKApiResponseParser<T>?,
        private val handler: ErrorHandler?
) : ChainCall<T>(manager) {
    override fun call(args: ChainArgs): T? {
        val body = executor.execute(call)
        // An error body has to throw here for the parser never to see it; with no handler, every
        // body goes to the parser.
        handler?.check(body)
        // With no parser the step yields null even on success.
        return parser?.parse(body)
    }
}
