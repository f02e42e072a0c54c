package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A drop-down popup for a view (the dialog's actions), shown under its anchor once the anchor is laid out. */
class PopupWindowImpl(content: View) : PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        setBackgroundDrawable(ColorDrawable(0xffffffff.toInt()))
        isOutsideTouchable = true
    }

    /** Shows the popup under the anchor, now or after the anchor's next layout pass. */
    fun showAsDropDownWhenReady(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        anchor.post(ShowAsDropDownAction(this, anchor, xoff, yoff, gravity))
    }

    companion object {
        @JvmStatic
        fun showAsDropDownInternal(popupWindow: PopupWindowImpl, anchor: View, xoff: Int, yoff: Int, gravity: Int) {
            if (anchor.windowToken != null) popupWindow.showAsDropDown(anchor, xoff, yoff, gravity)
        }
    }
}
