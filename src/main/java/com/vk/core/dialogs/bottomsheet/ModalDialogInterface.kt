package com.vk.core.dialogs.bottomsheet

/** A modal dialog as its buttons and callbacks see it. */
interface ModalDialogInterface {
    fun dismiss()

    /** [which] is DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE. */
    interface ButtonListener {
        fun onClick(dialog: ModalDialogInterface, which: Int)
    }

    interface DismissCallback {
        fun onDismiss()
    }

    /** Told when the dialog's content is laid out, with the dialog. */
    interface ExtraListener {
        fun onShow(dialog: ModalDialogInterface)
    }
}
