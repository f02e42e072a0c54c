/*
 * Offers a 32-thread pool for network work, with threads named vk-network-thread-N from a shared
 * counter, and a way to run code on the main thread.
 */
package com.vk.api.sdk

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object VKScheduler {
    @JvmField
    val executor: ExecutorService
    private val threadCounter: AtomicInteger
    /**
     * The handler is lazy, so the main Looper is first used on the first post that is queued.
     */
    private val handlerLazy: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    private val handler: Handler
        get() = handlerLazy.value

    init {
        threadCounter = AtomicInteger()
        executor = Executors.newFixedThreadPool(32, NetworkThreadFactory)
    }

    @JvmStatic
    fun post(runnable: Runnable, delayMillis: Long = 0) {
        // On the main thread with no delay the runnable runs at once, synchronously; otherwise it
        // is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper() && delayMillis == 0L) {
            runnable.run()
        } else {
            handler.postDelayed(runnable, delayMillis)
        }
    }

    private object NetworkThreadFactory : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            return Thread(runnable, "vk-network-thread-" + VKScheduler.threadCounter.getAndIncrement())
        }
    }
}
