package com.vk.extensions

import android.support.v4.widget.TextViewCompat
import android.util.TypedValue
import android.widget.TextView

object TextViewExt {
    /** Gives the text the look (a text appearance style) that the theme attribute names. */
    @JvmStatic
    fun applyTextAttr(view: TextView, attr: Int) {
        val value = TypedValue()
        if (view.context.theme.resolveAttribute(attr, value, true)) {
            TextViewCompat.setTextAppearance(view, value.resourceId)
        }
    }

    /** Colours the text with the colour that the theme attribute names. */
    @JvmStatic
    fun setTextColorAttr(view: TextView, attr: Int) {
        val value = TypedValue()
        if (view.context.theme.resolveAttribute(attr, value, true)) {
            view.setTextColor(value.data)
        }
    }
}

fun CharSequence?.isNotNullOrEmpty() = !isNullOrEmpty()
