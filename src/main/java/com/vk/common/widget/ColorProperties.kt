/*
 * Three Property adapters that let an animator read and write a color as an Int: a drawable's
 * tint, a view's background color and a TextView's text color.
 */
package com.vk.common.widget

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.util.Property
import android.view.View
import android.widget.TextView

/** The tint that DynamicTheme last gave a drawable (drawables do not report their tint). */
internal class ColorProperty(type: Class<Int>, name: String) : Property<Drawable, Int>(type, name) {
    /**
     * Weak keys let a tinted drawable be garbage-collected even while it is a key here. A drawable
     * that was never set through this property reads as 0.
     */
    private val tints = java.util.WeakHashMap<Drawable, Int>()

    override fun get(drawable: Drawable) = tints[drawable] ?: 0

    override fun set(drawable: Drawable, value: Int) {
        tints[drawable] = value
        DrawableCompat.setTint(drawable, value)
    }
}

internal class BackgroundColorProperty(type: Class<Int>, name: String) : Property<View, Int>(type, name) {
    /**
     * Only a ColorDrawable background can report a color; any other background, or no background,
     * reads as 0.
     */
    override fun get(view: View) = (view.background as? ColorDrawable)?.color ?: 0

    override fun set(view: View, value: Int) = view.setBackgroundColor(value)
}

internal class TextColorProperty(type: Class<Int>, name: String) : Property<TextView, Int>(type, name) {
    /**
     * Reads the color for the view's current drawable state.
     */
    override fun get(view: TextView) = view.currentTextColor

    override fun set(view: TextView, value: Int) = view.setTextColor(value)
}
