package com.vk.core.extensions

import android.support.v4.app.Fragment
import android.view.View

object FragmentExt {
    /** Gives a screen's root view the window background of the theme (0: the activity's own). */
    fun applyTheme(fragment: Fragment, view: View, theme: Int) {
        val context = fragment.context ?: return
        val attrs = if (theme == 0) context.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
        else context.obtainStyledAttributes(theme, intArrayOf(android.R.attr.windowBackground))
        attrs.getDrawable(0)?.let { if (view.background == null) view.background = it }
        attrs.recycle()
    }
}
