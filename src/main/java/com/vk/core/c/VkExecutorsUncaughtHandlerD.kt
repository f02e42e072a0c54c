/*
 * Handles uncaught exceptions on any thread by logging the throwable through VkTracker.
 */
package com.vk.core.c

import com.vk.analytics.eventtracking.VkTracker

internal object VkExecutorsUncaughtHandlerD : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        VkTracker.logException(e)
    }

}
