package com.vk.api.base

import com.vk.api.sdk.exceptions.VKApiExecutionException

/** Told the outcome of a request run with execute or executeSync. */
interface ApiCallback<T> {
    fun onSuccess(result: T)

    fun onError(e: VKApiExecutionException)
}
