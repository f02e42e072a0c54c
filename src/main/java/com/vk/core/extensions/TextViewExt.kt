/*
 * Sets a tinted drawable at the start of a TextView's text.
 */
package com.vk.core.extensions

import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.widget.TextView

object TextViewExt {
    /** Puts the drawable, tinted with the colour, at the text's start. */
    @JvmStatic
    fun setStartDrawable(view: TextView, drawableRes: Int, tintColorRes: Int) {
        // mutate() gives this drawable its own state, so the tint does not reach other users of
        // the same resource. A missing resource throws at the !!.
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(view.context, drawableRes)!!.mutate())
        DrawableCompat.setTint(drawable, ContextCompat.getColor(view.context, tintColorRes))
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }
}
