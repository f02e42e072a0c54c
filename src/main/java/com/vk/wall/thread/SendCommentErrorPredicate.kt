/*
 * Error handler that passes each API execution error to ApiUtils.showError and returns true, so
 * every such error counts as handled; one shared instance is exposed.
 */
package com.vk.wall.thread

import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.AppContextHolder

internal class SendCommentErrorPredicate : (VKApiExecutionException) -> Boolean {
    override fun invoke(e: VKApiExecutionException): Boolean {
        return handleError(e)
    }

    fun handleError(e: VKApiExecutionException): Boolean {
        ApiUtils.showError(AppContextHolder.context, e)
        return true
    }

    companion object {
        val instance = SendCommentErrorPredicate()
    }
}
