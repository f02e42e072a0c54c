package com.vk.extensions

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.ui.themes.VKThemeHelper

/** A long press runs the action, which answers whether it took the press. */
fun View.onLongClick(action: (View) -> Boolean) = setOnLongClickListener { action(it) }

/** Tints the image with the colour that the theme attribute names. */
fun ImageView.setImageTintAttr(attr: Int) = setColorFilter(VKThemeHelper.resolveColor(attr), PorterDuff.Mode.SRC_IN)

/** Colours the text with the colour that the theme attribute names. */
fun TextView.setTextColorAttr(attr: Int) = setTextColor(VKThemeHelper.resolveColor(attr))

/** Sets the drawable as the background, tinted with the colour that the theme attribute names. */
fun View.setTintedBackground(drawable: Drawable, attr: Int) {
    drawable.mutate().setColorFilter(VKThemeHelper.resolveColor(attr), PorterDuff.Mode.SRC_IN)
    background = drawable
}
