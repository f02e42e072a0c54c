package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager

/** One link of a call's chain: runs the call, or the inner link, with the given arguments. */
abstract class ChainCall<out T>(val manager: VKApiManager) {
    abstract fun call(args: ChainArgs): T?
}
