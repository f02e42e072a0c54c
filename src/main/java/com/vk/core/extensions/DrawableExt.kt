/*
 * Tints a drawable: SRC_IN keeps its alpha and paints every visible pixel in the colour.
 */
package com.vk.core.extensions

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

fun Drawable.applyTint(color: Int) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
