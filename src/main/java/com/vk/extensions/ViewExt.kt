package com.vk.extensions

import android.view.View

object ViewExt {
    /** Shows the view or takes it out of the layout (GONE). */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun isVisible(view: View) = view.visibility == View.VISIBLE
}

fun <T : View> View.findView(id: Int): T = findViewById(id)

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

/** Shows the view or takes it out of the layout (GONE). */
fun View.show(visible: Boolean) = ViewExt.setVisible(this, visible)
fun View.setVisible(visible: Boolean) = ViewExt.setVisible(this, visible)
