/*
 * Wraps InternalOkHttpExecutor.upload as a step of the chain and passes the progress listener
 * through.
 */
package com.vk.api.internal.chain

import com.vk.api.internal.ResumableUploadCall
import com.vk.api.internal.okhttp.InternalOkHttpExecutor
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall

/** Sends the call's file; true once the upload server has accepted it. */
class ResumableUploadChainCall(
        manager: VKApiManager,
        private val executor: InternalOkHttpExecutor,
        private val call: ResumableUploadCall,
        private val listener: VKApiProgressListener?
) : ChainCall<Boolean>(manager) {
    override fun call(args: ChainArgs): Boolean {
        // The server's answer is dropped; this step returns true whenever upload returns, and a
        // failure leaves it as an exception.
        executor.upload(call, listener)
        return true
    }
}
