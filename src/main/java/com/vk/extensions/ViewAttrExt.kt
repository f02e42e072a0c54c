package com.vk.extensions

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.util.TypedValue

/** The colour that the theme attribute names in the view's theme; 0 when it names none. */
private fun View.attrColor(attr: Int): Int {
    val value = TypedValue()
    return if (context.theme.resolveAttribute(attr, value, true)) value.data else 0
}

/** A long press runs the action, which answers whether it took the press. */
fun View.onLongClick(action: (View) -> Boolean) = setOnLongClickListener { action(it) }

/** Tints the image with the colour that the theme attribute names. */
fun ImageView.setImageTintAttr(attr: Int) = setColorFilter(attrColor(attr), PorterDuff.Mode.SRC_IN)

/** Colours the text with the colour that the theme attribute names. */
fun TextView.setTextColorAttr(attr: Int) = setTextColor(attrColor(attr))

/** Sets the drawable as the background, tinted with the colour that the theme attribute names. */
fun View.setTintedBackground(drawable: Drawable, attr: Int) {
    drawable.mutate().setColorFilter(attrColor(attr), PorterDuff.Mode.SRC_IN)
    background = drawable
}
