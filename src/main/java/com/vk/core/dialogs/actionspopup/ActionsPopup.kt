/*
 * Shows the adapter's items as a modal popup list under the anchor view, half the screen wide.
 * dismiss closes the window and forgets it.
 */
package com.vk.core.dialogs.actionspopup

import android.view.View
import android.widget.ListAdapter
import android.widget.ListPopupWindow

/** A small menu of actions under its anchor view. */
class ActionsPopup(private val adapter: ListAdapter, private val anchor: View?) {
    private var window: ListPopupWindow? = null

    fun show() {
        // With no anchor, show does nothing.
        val anchor = anchor ?: return
        window = ListPopupWindow(anchor.context).apply {
            setAdapter(adapter)
            anchorView = anchor
            width = anchor.resources.displayMetrics.widthPixels / 2
            isModal = true
            show()
        }
    }

    fun dismiss() {
        window?.dismiss()
        window = null
    }
}
