package com.vk.im.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The write bar's text field: it tells a listener when its selection moves, so the mentions
 * can follow the cursor.
 */
class RichEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {

    interface OnSelectionChangedListener {
        fun onSelectionChanged(start: Int, end: Int)
    }

    var selectionChangedListener: OnSelectionChangedListener? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionChangedListener?.onSelectionChanged(selStart, selEnd)
    }
}
