/*
 * Puts a ModalController's content view into a BottomSheetDialog, built once in the constructor.
 * Dismissal is passed on to the controller's listener and then its callback. In onStart, an
 * expandable sheet is stretched to the full window height and opened expanded. setCancelable also
 * records the flag that isCancelableByUser reports.
 */
package com.vk.core.dialogs.bottomsheet

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup

/** A bottom sheet whose content the controller builds; Back, a tap outside or TalkBack dismiss it while cancelable. */
class ModalBottomSheetDialog(context: Context, private val controller: ModalController) : BottomSheetDialog(context), ModalDialogInterface {
    private var cancelableByUser = true

    init {
        val content = controller.createView(getContext(), this)
        ViewCompat.setAccessibilityDelegate(content, ModalBottomSheetAccessibilityDelegate(this))
        setContentView(content)
        // The controller's platform listener runs first, then its own callback; either one may be
        // null.
        setOnDismissListener { dialog ->
            controller.onDismissListener?.onDismiss(dialog)
            controller.dismissCallback?.onDismiss()
        }
    }

    fun isCancelableByUser() = cancelableByUser

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        cancelableByUser = cancelable
    }

    override fun onStart() {
        super.onStart()
        // The design_bottom_sheet container is looked up here, once the dialog is started; if it
        // is not found, this step is skipped.
        if (controller.expandable) {
            val sheet = findViewById<View>(android.support.design.R.id.design_bottom_sheet)
            sheet?.let {
                it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
