package com.vk.api.internal.chain

import com.vk.api.internal.utils.NetworkBroadcastReceiver
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import java.io.IOException

/**
 * Runs the inner call once the network is up; a call that fails for IO while the network is down
 * waits for it again and repeats.
 */
class NetworkAwaitChainCall<T>(manager: VKApiManager, private val chain: ChainCall<T?>) : ChainCall<T>(manager) {
    override fun call(args: ChainArgs): T? {
        while (true) {
            NetworkBroadcastReceiver.awaitNetwork()
            try {
                return chain.call(args)
            } catch (e: IOException) {
                if (NetworkBroadcastReceiver.isNetworkAvailable()) {
                    throw e
                }
            }
        }
    }
}
