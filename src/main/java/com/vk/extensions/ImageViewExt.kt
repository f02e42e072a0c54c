/*
 * Extension shortcuts that let an ImageView call the VKThemeHelper tinting helpers directly,
 * passing itself as the target view.
 */
package com.vk.extensions

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.vk.core.ui.themes.VKThemeHelper

fun ImageView.setImageTint(colorResId: Int, attrResId: Int) {
    return VKThemeHelper.setImageTint(this, colorResId, attrResId)
}

/**
 * When no mode is given, SRC_ATOP is used.
 */
fun ImageView.setImageTintMode(colorResId: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP) {
    return VKThemeHelper.setImageTintMode(this, colorResId, mode)
}

internal fun ImageView.setImageDrawableTint(drawable: Drawable, colorResId: Int) {
    return VKThemeHelper.setImageDrawableTint(this, drawable, colorResId)
}
