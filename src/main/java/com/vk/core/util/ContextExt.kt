package com.vk.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextExt {
    /** The activity behind this context, unwrapping ContextWrappers; null when there is none. */
    @JvmStatic
    fun toActivity(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}

fun Context.toActivity(): Activity? = ContextExt.toActivity(this)

/** The plural of res for count, with the count put in. */
fun Context.getPluralsWithCount(res: Int, count: Int): String = resources.getQuantityString(res, count, count)
