package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * Repeats the inner call after an API error that handle deals with (e.g. by adding an answer to
 * the args), up to retryCount times; any other error is thrown on.
 */
abstract class RetryChainCall<T>(manager: VKApiManager, private val retryCount: Int, private val chain: ChainCall<T?>) : ChainCall<T>(manager) {
    override fun call(args: ChainArgs): T? {
        var attempt = 0
        while (true) {
            try {
                return chain.call(args)
            } catch (e: VKApiExecutionException) {
                if (attempt++ >= retryCount || !handle(e, args)) {
                    throw e
                }
            }
        }
    }

    /** True when the call should be repeated. */
    protected abstract fun handle(e: VKApiExecutionException, args: ChainArgs): Boolean
}
