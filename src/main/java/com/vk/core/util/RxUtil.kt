package com.vk.core.util

import android.util.Log
import io.reactivex.functions.Consumer

/** Rx helpers. */
object RxUtil {
    /** An error handler that only logs the error. */
    @JvmStatic
    fun errorLogger(): Consumer<Throwable> = Consumer { Log.w("RxUtil", "Rx error", it) }

    /** A consumer that ignores what it gets. */
    @JvmStatic
    fun <T> emptyConsumer(): Consumer<T> = Consumer { }
}
