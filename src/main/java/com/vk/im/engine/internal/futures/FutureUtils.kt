package com.vk.im.engine.internal.futures

import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

object FutureUtils {
    /**
     * Waits for [future] (without limit when [timeoutMs] is 0) and throws the command's own
     * failure rather than its ExecutionException.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun <V> getResult(future: Future<V>, timeoutMs: Long): V {
        try {
            return if (timeoutMs <= 0) future.get() else future.get(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: ExecutionException) {
            val cause = e.cause
            throw if (cause is Exception) cause else e
        }
    }
}
