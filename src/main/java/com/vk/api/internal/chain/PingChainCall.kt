package com.vk.api.internal.chain

import com.vk.api.internal.ApiManager
import com.vk.api.internal.PingCall
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall

/** True when the API server answers its ping. */
class PingChainCall(private val apiManager: ApiManager, private val call: PingCall) : ChainCall<Boolean>(apiManager) {
    override fun call(args: ChainArgs): Boolean = apiManager.executor.ping()
}
