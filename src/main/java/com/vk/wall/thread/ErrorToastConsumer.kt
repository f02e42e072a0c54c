/*
 * Error handler for comment-thread streams: API execution errors go to ApiUtils.showError, and any
 * other throwable, or null, shows a generic error toast; one shared instance is exposed.
 */
package com.vk.wall.thread

import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ToastUtils
import com.dalsaza.lite.R

import io.reactivex.functions.Consumer

internal class ErrorToastConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        if (e is VKApiExecutionException) {
            ApiUtils.showError(AppContextHolder.context, e)
        } else {
            ToastUtils.show(R.string.error)
        }
    }

    companion object {
        val instance = ErrorToastConsumer()
    }
}
