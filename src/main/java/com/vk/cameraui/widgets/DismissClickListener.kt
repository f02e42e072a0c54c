package com.vk.cameraui.widgets

import android.content.DialogInterface

/**
 * DismissClickListener is a click listener used to dismiss a dialog.
 * "DismissClickListener" — кастомный OnClickListener чтобы при клике на кнопку диалог просто закрывался
 */
internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // The button index is ignored, so any button dismisses the dialog.
        di.dismiss()
    }

}
