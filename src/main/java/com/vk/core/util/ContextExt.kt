package com.vk.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.vk.core.extensions.applyTint

object ContextExt {
    @JvmStatic
    fun showToast(context: Context, textRes: Int) = android.widget.Toast.makeText(context, textRes, android.widget.Toast.LENGTH_SHORT).show()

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

    /** The theme's dimension attribute in pixels; 0 when the theme has none. */
    @JvmStatic
    fun resolveDimensionAttr(context: Context, attr: Int): Int {
        val value = android.util.TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) {
            android.util.TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        } else {
            0
        }
    }
}

fun Context.toActivity(): Activity? = ContextExt.toActivity(this)

/** The plural of res for count, with the count put in. */
fun Context.getPluralsWithCount(res: Int, count: Int): String = resources.getQuantityString(res, count, count)
fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.getDrawableCompat(drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

fun Context.getDimenPixelSize(dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

/** A copy of the drawable tinted with the colour resource; null for resource 0. */
fun Context.getTintedDrawable(drawableRes: Int, colorRes: Int): Drawable? =
    if (drawableRes == 0) null else getDrawableCompat(drawableRes)?.mutate()?.apply { applyTint(getColorCompat(colorRes)) }

/** Starts the activity; when none can take the intent, onError hears the failure. */
fun Context.startActivitySafely(intent: android.content.Intent, onError: (Throwable) -> Unit) {
    try {
        startActivity(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        onError(e)
    }
}
