package com.vk.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/** A text view that shows an end text (such as a badge) after its text. */
class TextViewEllipsizeEnd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var endText: CharSequence? = null

    /** Puts [endText] after the text, in place of the end text set before; [keep] keeps it on later calls of setText. */
    fun setEndText(endText: CharSequence, keep: Boolean) {
        var base: CharSequence = text ?: ""
        val old = this.endText
        if (old != null && base.endsWith(old)) base = base.subSequence(0, base.length - old.length)
        this.endText = if (keep) endText else null
        text = TextUtils.concat(base, endText)
    }
}
