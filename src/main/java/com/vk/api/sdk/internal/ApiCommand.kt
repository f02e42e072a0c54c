package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager

/** A unit of work made of one or more API calls; execute runs it on a manager. */
abstract class ApiCommand<Response> {
    protected abstract fun onExecute(manager: VKApiManager): Response

    fun execute(manager: VKApiManager): Response = onExecute(manager)
}
