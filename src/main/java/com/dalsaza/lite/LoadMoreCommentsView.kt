/*
 * A frame that stacks a text label and a centred spinner: setText sets the label once, and
 * setLoading swaps which of the two is seen around each load.
 */
package com.dalsaza.lite

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The "show more comments" button of a post's card: its label, or a spinner while the comments load. */
class LoadMoreCommentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val label = TextView(context)
    private val progress = ProgressBar(context)

    init {
        label.setTextColor(0xff2a5885.toInt())
        addView(label)
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The spinner starts hidden, so a new view shows only its label until setLoading(true).
        progress.visibility = GONE
    }

    fun setText(text: CharSequence) {
        label.text = text
    }

    fun setLoading(loading: Boolean) {
        // The label turns INVISIBLE rather than GONE, so it is still measured and the frame keeps
        // its size while the spinner shows.
        label.visibility = if (loading) INVISIBLE else VISIBLE
        progress.visibility = if (loading) VISIBLE else GONE
    }
}
