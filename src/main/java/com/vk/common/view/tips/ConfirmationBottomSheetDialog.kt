/*
 * A bottom sheet that asks the question getMessage returns, which is empty unless a subclass
 * overrides it. Confirm and deny each report to the listener and then dismiss the sheet; Back or a
 * tap outside reports onCancel instead. With no listener set, the buttons still close the sheet.
 */
package com.vk.common.view.tips

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalsaza.lite.R

/** A bottom sheet that asks one question: its confirm and deny buttons answer the listener and close it. */
open class ConfirmationBottomSheetDialog : BottomSheetDialogFragment() {
    interface ConfirmationListener {
        fun onConfirm()
        fun onDeny()
        fun onCancel()
    }

    /**
     * This is a plain field, so a sheet the system recreates comes back with no listener until it
     * is set again.
     */
    private var listener: ConfirmationListener? = null

    fun setConfirmationListener(listener: ConfirmationListener) {
        this.listener = listener
    }

    /** Closed without an answer (Back, or a tap outside). */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    open fun getMessage(): CharSequence = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.confirmation_bottom_sheet, container, false)
        view.findViewById<TextView>(R.id.confirmation_message).text = getMessage()
        view.findViewById<Button>(R.id.confirmation_confirm).setOnClickListener {
            listener?.onConfirm()
            // The listener runs before dismiss, so it answers while the sheet is still showing.
            dismiss()
        }
        view.findViewById<Button>(R.id.confirmation_deny).setOnClickListener {
            listener?.onDeny()
            dismiss()
        }
        return view
    }
}
