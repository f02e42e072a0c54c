/*
 * Adds a progress dialog to an Observable. wrapProgress builds an RxProgressDialogHelper on the
 * main looper, passes it and the delay to ProgressDisposableConsumer at subscribe time, and
 * dismisses it in doFinally on completion, error or disposal. The runnables create and clear the
 * dialog through the helper's progressDialog field.
 */
package com.vk.core.extensions

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.dalsaza.lite.R
import com.vk.core.util.toActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Shows a progress dialog on the context's activity while the observable runs (after [delay] ms);
 * cancelling the dialog disposes the subscription.
 */
@JvmOverloads
fun <T> Observable<T>.wrapProgress(context: Context?, delay: Long = 300L): Observable<T> {
    // With a null context, or one that is not an activity, the observable is returned without a
    // dialog.
    val activity = context?.toActivity() ?: return this
    val helper = RxProgressDialogHelper(activity, Handler(Looper.getMainLooper()), ProgressDialog.STYLE_SPINNER, true, true)
    return doOnSubscribe(ProgressDisposableConsumer<T>(helper, delay)).doFinally { helper.dismiss() }
}

internal class ProgressDialogShower(private val helper: RxProgressDialogHelper, private val activity: Activity, private val style: Int,
                                    private val cancelable: Boolean, private val indeterminate: Boolean) : Runnable {
    override fun run() {
        val dialog = ProgressDialog(activity)
        dialog.setProgressStyle(style)
        dialog.setCancelable(cancelable)
        dialog.isIndeterminate = indeterminate
        dialog.setMessage(activity.getString(R.string.loading))
        // This only stores the dialog in the helper; it does not call show here.
        helper.progressDialog = dialog
    }
}

internal class DismissRunnable(private val helper: RxProgressDialogHelper) : Runnable {
    override fun run() {
        helper.progressDialog?.dismiss()
        // Clearing the field means a later dismiss finds nothing to close.
        helper.progressDialog = null
    }
}

internal open class CancelListener(private val disposable: Disposable) : DialogInterface.OnCancelListener {
    /**
     * Cancelling the dialog (Back or a tap outside, when it is cancelable) disposes the
     * subscription.
     */
    override fun onCancel(dialog: DialogInterface) = disposable.dispose()
}

internal class CancelDismissListener(disposable: Disposable) : CancelListener(disposable)
