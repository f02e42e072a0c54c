package com.vk.common.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.Spinner

/** A toolbar's spinner in its frame: each selection reaches the listener with the spinner's position. */
class ToolbarSpinnerContainer(context: Context, private val listener: Listener) : FrameLayout(context) {
    fun interface Listener {
        fun onSelected(position: Int)
    }

    @JvmField
    val spinner = Spinner(context)

    init {
        addView(spinner)
        spinner.onItemSelectedListener = SpinnerItemSelectedListener(this)
    }

    fun onSelectionChanged() = listener.onSelected(spinner.selectedItemPosition)
}
