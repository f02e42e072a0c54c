package com.dalsaza.lite.upload

import java.util.concurrent.atomic.AtomicInteger

/** Numbers the app's uploads. */
object Upload {
    private val lastId = AtomicInteger()

    @JvmStatic
    fun nextId(): Int = lastId.incrementAndGet()
}
