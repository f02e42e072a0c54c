/*
 * Captures a popup's drop-down request as a no-argument function that can be run later. invoke
 * passes the stored anchor, offsets and gravity to PopupWindowImpl.showAsDropDownInternal.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup

import android.view.View

internal class ShowAsDropDownAction(
    private val popupWindow: PopupWindowImpl,
    private val anchor: View,
    private val xoff: Int,
    private val yoff: Int,
    private val gravity: Int
) : (() -> Unit) {
    override fun invoke() {
        PopupWindowImpl.showAsDropDownInternal(
            popupWindow,
            anchor,
            xoff,
            yoff,
            gravity
        )
    }
}
