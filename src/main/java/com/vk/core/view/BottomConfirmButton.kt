/*
 * A FrameLayout stacks a full-width button with a centred spinner over it. setLoading switches
 * between the two states: while loading, the button's label is blanked and the button is disabled,
 * so a second tap does nothing. Afterwards the platform's OK label is written back.
 */
package com.vk.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The confirm button at the bottom of a screen; while loading it shows a spinner instead of its text. */
class BottomConfirmButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val button = Button(context)
    private val progress = ProgressBar(context)

    init {
        button.text = context.getString(android.R.string.ok)
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The spinner starts hidden, so a new button shows its label until setLoading(true) is
        // called.
        progress.visibility = GONE
    }

    fun setListener(listener: OnClickListener?) = button.setOnClickListener(listener)

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) VISIBLE else GONE
        button.text = if (loading) "" else context.getString(android.R.string.ok)
        button.isEnabled = !loading
    }
}
