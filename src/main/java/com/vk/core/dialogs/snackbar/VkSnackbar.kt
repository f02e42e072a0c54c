/*
 * Shows a message as a dark text bar added to the bottom of the activity's content frame. show
 * passes the snackbar and its duration to VkSnackbarManager. onShown adds the view and restarts
 * the manager's timeout; onDismissed removes the view and asks the manager to discard this
 * snackbar. isShown is true only while the view is held.
 */
package com.vk.core.dialogs.snackbar

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.core.util.Screen

/**
 * A message at the bottom of the activity's content for [duration] ms. The manager queues
 * snackbars: a new one first dismisses the one shown.
 */
class VkSnackbar(private val activity: Activity, private val message: CharSequence, private val duration: Long = 4000L) :
    VkSnackbarManager.SnackbarCallback {
    private var view: TextView? = null

    val isShown: Boolean
        get() = view != null

    fun show() = VkSnackbarManager.show(this, duration)

    override fun onShown() {
        // android.R.id.content is the activity's content frame, so FrameLayout params with
        // Gravity.BOTTOM pin the bar to its bottom edge.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val pad = Screen.dp(12f)
        val text = TextView(activity)
        text.text = message
        text.setTextColor(0xffffffff.toInt())
        text.setBackgroundColor(0xff2c2d2e.toInt())
        text.setPadding(pad, pad, pad, pad)
        content.addView(text, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        view = text
        VkSnackbarManager.restartTimeout(this)
    }

    override fun onDismissed() {
        // Removes the view from whatever parent holds it; with no view, this step is skipped, but
        // the manager is still told to discard.
        view?.let { (it.parent as ViewGroup?)?.removeView(it) }
        view = null
        VkSnackbarManager.discardCurrent(this)
    }
}
