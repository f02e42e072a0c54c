package com.vk.api.internal.chain

import com.vk.api.internal.LongPollCall
import com.vk.api.internal.okhttp.InternalOkHttpExecutor
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall

/** Waits on the long poll server for events; the parser reads its answer. */
class LongPollChainCall<T>(
        manager: VKApiManager,
        private val executor: InternalOkHttpExecutor,
        private val call: LongPollCall,
        private val parser: VKApiResponseParser<T>?
) : ChainCall<T>(manager) {
    override fun call(args: ChainArgs): T? = parser?.parse(executor.execute(call))
}
