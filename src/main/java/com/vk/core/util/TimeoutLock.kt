package com.vk.core.util

import android.os.SystemClock

/** Lets one action through per timeout: isLocked is false once, then true until the time has passed. */
class TimeoutLock(private val timeoutMs: Long) {
    private var last = -timeoutMs

    fun isLocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - last < timeoutMs) {
            return true
        }
        last = now
        return false
    }
}
