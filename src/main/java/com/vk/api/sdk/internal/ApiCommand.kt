package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager

/** A unit of work made of one or more API calls; b runs it on a manager. */
abstract class ApiCommand<Response> {
    protected abstract fun onExecute(manager: VKApiManager): Response

    fun b(manager: VKApiManager): Response = onExecute(manager)
}
