package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException

/** Repeats the inner call while the server answers with its internal error, up to retryCount times. */
class InternalErrorRetryChainCall<T>(manager: VKApiManager, retryCount: Int, chain: ChainCall<T?>) : RetryChainCall<T>(manager, retryCount, chain) {
    override fun handle(e: VKApiExecutionException, args: ChainArgs) = e.code == VKApiExecutionException.INTERNAL_SERVER_ERROR
}
