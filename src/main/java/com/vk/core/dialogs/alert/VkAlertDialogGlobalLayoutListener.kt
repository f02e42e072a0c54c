/*
 * Caps a dialog's width: on each global layout, if the decor view is wider than VkAlertDialog's
 * maximum, the window attributes are copied and set back with that width.
 */
package com.vk.core.dialogs.alert

import android.support.v7.app.AlertDialog
import android.view.ViewTreeObserver
import android.view.WindowManager

internal class VkAlertDialogGlobalLayoutListener(
        private val dialog: AlertDialog
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val width = dialog.window.decorView.width
        if (width > VkAlertDialog.maxWidth().get()) {
            val attrs = WindowManager.LayoutParams()
            attrs.copyFrom(dialog.window.attributes)
            attrs.width = VkAlertDialog.maxWidth().get()
            dialog.window.attributes = attrs
        }
    }
}
