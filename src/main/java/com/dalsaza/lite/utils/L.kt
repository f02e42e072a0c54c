package com.dalsaza.lite.utils

import android.util.Log

/** The app's log: the arguments joined by spaces under one tag, a throwable's stack trace after them. */
object L {
    private const val TAG = "example"

    private fun line(args: Array<out Any?>) = args.joinToString(" ")

    @JvmStatic
    fun d(vararg args: Any?) {
        Log.d(TAG, line(args))
    }

    @JvmStatic
    fun d(t: Throwable, vararg args: Any?) {
        Log.d(TAG, line(args), t)
    }

    @JvmStatic
    fun e(vararg args: Any?) {
        Log.e(TAG, line(args))
    }

    @JvmStatic
    fun error(t: Throwable, vararg args: Any?) {
        Log.e(TAG, line(args), t)
    }

    @JvmStatic
    fun debug(vararg args: Any?) {
        Log.d(TAG, line(args))
    }

    @JvmStatic
    fun warn(t: Throwable, vararg args: Any?) {
        Log.w(TAG, line(args), t)
    }
}
