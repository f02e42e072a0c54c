package com.vk.api.sdk

import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.InternalErrorRetryChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.okhttp.OkHttpExecutor

/**
 * Runs calls through chains: a base chain that makes the request, wrapped by the handlers that
 * retry it. Subclasses give the executor, the base chain and how a whole chain is run.
 */
abstract class VKApiManager(val config: VKApiConfig) {

    abstract val executor: OkHttpExecutor

    fun <T> execute(call: VKMethodCall, parser: VKApiResponseParser<T>?): T {
        return executeChain(wrapChain(call, createBaseChain(call, parser)))
    }

    /** The base chain that sends the call and parses its answer. */
    protected abstract fun <T> createBaseChain(call: VKMethodCall, parser: VKApiResponseParser<T>?): ChainCall<T>

    /** Internal server errors are retried inside, validation requests are answered outside. */
    protected open fun <T> wrapChain(call: VKMethodCall, chainCall: ChainCall<T?>): ChainCall<T> {
        return ValidationHandlerChainCall(this, call.attempts, InternalErrorRetryChainCall(this, call.attempts, chainCall))
    }

    protected open fun <T> wrapChain(call: VKHttpPostCall, chainCall: ChainCall<T?>): ChainCall<T> {
        return ValidationHandlerChainCall(this, call.retryCount, InternalErrorRetryChainCall(this, call.retryCount, chainCall))
    }

    protected abstract fun <T> executeChain(call: ChainCall<T>): T
}
