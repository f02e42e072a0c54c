package com.vk.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.vk.core.ui.themes.VKThemeHelper

/** A text view whose background and icons take colours of the theme. */
class TintTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /** The background in the colour of the theme's attribute. */
    fun setDynamicBackgroundTint(attr: Int) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(VKThemeHelper.resolveColor(attr)))
    }

    /** Both icons in the colour of the theme's attribute. */
    fun setDynamicDrawableTint(attr: Int) {
        val color = VKThemeHelper.resolveColor(attr)
        setDrawableLeftTint(color)
        setDrawableRightTint(color)
    }

    fun setDrawableLeftTint(color: Int) {
        compoundDrawables[0]?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    fun setDrawableRightTint(color: Int) {
        compoundDrawables[2]?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
