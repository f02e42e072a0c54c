package com.vk.cameraui.widgets

import android.app.ProgressDialog
import com.vk.core.util.ToastUtils
import io.reactivex.functions.Consumer

/**
 * ErrorDismissConsumer shows an error toast and dismisses the dialog.
 *
 * @param dialog The ProgressDialog instance used as a dialog.
 */
internal class ErrorDismissConsumer<T>(private val dialog: ProgressDialog?) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // The toast is shown even when the dialog is null. Only the dismiss is skipped then.
        ToastUtils.show(2131821195)
        dialog?.dismiss()
    }

}
