package com.vk.api.internal.chain

import com.vk.api.internal.ApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.RetryChainCall
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * When the server asks to confirm the access token, repeats the inner call with the confirmation
 * hash of the manager's TokenConfirmationInfoProvider, up to retryCount times. Without a
 * provider the error goes on.
 */
class TokenConfirmationHandlerChainCall<T>(private val apiManager: ApiManager, retryCount: Int, chain: ChainCall<T?>) :
        RetryChainCall<T>(apiManager, retryCount, chain) {
    override fun handle(e: VKApiExecutionException, args: ChainArgs): Boolean {
        val provider = apiManager.tokenConfirmationInfoProvider
        if (e.code != VKApiExecutionException.TOKEN_CONFIRMATION_REQUIRED || provider == null) {
            return false
        }
        args.confirmationHash = provider.confirmationHash
        return true
    }
}
