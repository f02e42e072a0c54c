/*
 * Exposes a modal bottom sheet's dismissability to accessibility services: the node offers a
 * dismiss action only while the dialog is cancelable by the user, and performing that action
 * cancels the dialog.
 */
package com.vk.core.dialogs.bottomsheet

import android.os.Bundle
import android.support.v4.view.AccessibilityDelegateCompat
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat
import android.view.View

/** Class for accessibility behavior of bottom sheet dialogs */
class ModalBottomSheetAccessibilityDelegate(private val dialog: ModalBottomSheetDialog) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        // Checked on every node refresh, so the dismiss action tracks the current cancelable
        // state.
        if (dialog.isCancelableByUser()) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
            info.setDismissable(true)
        } else {
            info.setDismissable(false)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // Rechecked here because a dismiss may arrive after cancelability changed; any other
        // action falls through to default handling.
        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && dialog.isCancelableByUser()) {
            dialog.cancel()
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
