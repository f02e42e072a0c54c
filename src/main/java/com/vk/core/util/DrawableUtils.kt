/*
 * Tints a drawable by a colour state list; mutate runs first so that other users of the same
 * resource keep their own look.
 */
package com.vk.core.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat

object DrawableUtils {
    /** A tinted copy of the drawable. */
    @JvmStatic
    fun tintDrawable(drawable: Drawable, tint: ColorStateList): Drawable =
        DrawableCompat.wrap(drawable.mutate()).apply { DrawableCompat.setTintList(this, tint) }
}
