package com.vk.api.sdk.utils

/**
 * Holds a network thread while a validation screen is open: lock() before the screen is shown,
 * await() until the screen calls unlock() as it closes.
 */
object VKValidationLocker {
    private val monitor = Object()
    private var locked = false

    fun lock() {
        synchronized(monitor) { locked = true }
    }

    fun await() {
        synchronized(monitor) {
            while (locked) {
                monitor.wait()
            }
        }
    }

    fun unlock() {
        synchronized(monitor) {
            locked = false
            monitor.notifyAll()
        }
    }
}
