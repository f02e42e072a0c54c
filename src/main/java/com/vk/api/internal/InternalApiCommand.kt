package com.vk.api.internal

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand

abstract class InternalApiCommand<Response> : ApiCommand<Response>() {

    /**
     * Receives the cast manager; any other VKApiManager makes the cast throw ClassCastException.
     */
    protected abstract fun executeInternal(manager: ApiManager): Response

    // Internal commands always run on the app's own ApiManager.
    override fun onExecute(manager: VKApiManager): Response = executeInternal(manager as ApiManager)
}
