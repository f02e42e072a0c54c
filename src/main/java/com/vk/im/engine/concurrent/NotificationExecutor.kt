/*
 * Hands out a new single-thread executor on every call, either through invoke or through
 * createExecutor, so the object can be passed as a factory function.
 */
package com.vk.im.engine.concurrent

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

internal object NotificationExecutor : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return createExecutor()
    }

    fun createExecutor(): ExecutorService {
        return Executors.newSingleThreadExecutor(ThreadFactory { runnable -> Thread(runnable) })
    }
}
