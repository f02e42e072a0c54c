package com.vk.core.util

import android.content.Context
import android.util.TypedValue

/** The colour that the context's theme gives the attribute; 0 when the theme has none. */
fun Context.resolveColor(attrResId: Int): Int {
    val value = TypedValue()
    return if (theme.resolveAttribute(attrResId, value, true)) value.data else 0
}
