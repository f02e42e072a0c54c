package com.vk.core.ui

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.util.AttributeSet
import android.view.View

/** The app's bottom sheet behavior: the support library's, with a state change that can be asked for at any time. */
class VkBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {

    /** Hears the sheet's state and slide. */
    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    /** Moves the sheet to the state; before the sheet is laid out, it takes the state when it is. */
    fun updateState(state: Int) {
        setState(state)
    }

    companion object {
        const val STATE_HIDDEN = BottomSheetBehavior.STATE_HIDDEN
    }
}
