/*
 * A future that is already failed: it reports done and not cancelled, refuses cancel, and each get
 * throws ExecutionException wrapping the error.
 */
package com.vk.im.engine.internal.futures

import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/** A future that has already failed with [error]. */
class ThrowExceptionFuture<V>(private val error: Throwable) : Future<V> {
    override fun cancel(mayInterruptIfRunning: Boolean) = false
    override fun isCancelled() = false
    override fun isDone() = true
    override fun get(): V = throw ExecutionException(error)
    /**
     * It never waits: the timeout is ignored and the failure comes at once.
     */
    override fun get(timeout: Long, unit: TimeUnit): V = get()
}
