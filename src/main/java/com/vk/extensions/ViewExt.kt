package com.vk.extensions

import android.os.SystemClock
import android.view.View

object ViewExt {
    /** Shows the view or takes it out of the layout (GONE). */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun isVisible(view: View) = view.visibility == View.VISIBLE

    @JvmStatic
    fun setClickListener(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)

    private const val FAST_CLICK_MS = 400L
    private var lastClickTime = 0L

    /** The view of that id under view; a click on it runs onClick when one is given. */
    fun <T : View> findView(view: View, id: Int, onClick: ((View) -> Unit)? = null): T {
        val found = view.findViewById<T>(id)
        if (onClick != null) found.setOnClickListener { onClick(it) }
        return found
    }

    /** Whether a click comes within FAST_CLICK_MS after the one before (then it is ignored). */
    fun isFastClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        val fast = now >= lastClickTime && now - lastClickTime < FAST_CLICK_MS
        lastClickTime = now
        return fast
    }

    fun isDoubleClick(): Boolean = isFastClick()

    fun setPadding(view: View, left: Int = view.paddingLeft, top: Int = view.paddingTop, right: Int = view.paddingRight, bottom: Int = view.paddingBottom) {
        view.setPadding(left, top, right, bottom)
    }
}

fun <T : View> View.findView(id: Int): T = findViewById(id)

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

/** Shows the view or takes it out of the layout (GONE). */
fun View.show(visible: Boolean) = ViewExt.setVisible(this, visible)
fun View.setVisible(visible: Boolean) = ViewExt.setVisible(this, visible)
