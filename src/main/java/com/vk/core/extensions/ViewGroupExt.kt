package com.vk.core.extensions

import android.view.View
import android.view.ViewGroup

object ViewGroupExt {
    /** Sets the listener on the view and on every view inside it, so a tap anywhere on it is heard. */
    @JvmStatic
    fun setOnClickListener(view: View, listener: View.OnClickListener?) {
        view.setOnClickListener(listener)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) setOnClickListener(view.getChildAt(i), listener)
        }
    }
}
