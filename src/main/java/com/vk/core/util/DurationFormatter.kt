package com.vk.core.util

/** A length in seconds as "m:ss", or "h:mm:ss" from an hour on. */
class DurationFormatter {
    fun format(seconds: Int): String {
        val s = Math.max(seconds, 0)
        return if (s >= 3600) String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format("%d:%02d", s / 60, s % 60)
    }
}
