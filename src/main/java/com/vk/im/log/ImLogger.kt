package com.vk.im.log

import android.util.Log

/**
 * Writes the messages code's log lines under one tag to the Android log; lines below
 * [ImLoggerFactory.level] are dropped.
 */
class ImLogger internal constructor(private val tag: String) {

    private fun enabled(level: LogLevel) = level >= ImLoggerFactory.level

    fun debug(msg: String) {
        if (enabled(LogLevel.DEBUG)) Log.d(tag, msg)
    }

    fun info(msg: String) {
        if (enabled(LogLevel.INFO)) Log.i(tag, msg)
    }

    fun warning(msg: String) {
        if (enabled(LogLevel.WARNING)) Log.w(tag, msg)
    }

    fun error(error: Throwable) {
        if (enabled(LogLevel.ERROR)) Log.e(tag, error.message, error)
    }
}
