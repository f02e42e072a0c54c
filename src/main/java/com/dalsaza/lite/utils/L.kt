package com.dalsaza.lite.utils

import android.util.Log

/** The app's log: the arguments joined by spaces under one tag, a throwable's stack trace after them. */
object L {
    private fun log(priority: Int, t: Throwable?, args: Array<out Any?>) {
        Log.println(priority, "example", args.joinToString(" ") + (t?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }

    @JvmStatic fun d(vararg args: Any?) = log(Log.DEBUG, null, args)
    @JvmStatic fun d(t: Throwable, vararg args: Any?) = log(Log.DEBUG, t, args)
    @JvmStatic fun e(vararg args: Any?) = log(Log.ERROR, null, args)
    @JvmStatic fun error(t: Throwable, vararg args: Any?) = log(Log.ERROR, t, args)
    @JvmStatic fun debug(vararg args: Any?) = log(Log.DEBUG, null, args)
    @JvmStatic fun warn(t: Throwable, vararg args: Any?) = log(Log.WARN, t, args)
}
