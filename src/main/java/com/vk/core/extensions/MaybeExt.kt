package com.vk.core.extensions

import io.reactivex.Maybe

/** Waits for the value; null when there is none or it failed. */
fun <T> Maybe<T>.blockingGetOrNull(): T? = try {
    blockingGet()
} catch (e: Exception) {
    null
}
