/*
 * Drives a ProgressDialog from any thread by routing work through the given UI handler.
 * Construction posts the dialog setup, dismissDelayed later posts a guarded show, and dismiss
 * clears the queue before posting the teardown. Because all steps share one handler, they run in
 * the order they were posted.
 */
package com.vk.core.extensions

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import com.vk.core.util.toActivity
import io.reactivex.disposables.Disposable

internal class RxProgressDialogHelper(activity: Activity,
                                      private val uiHandler: Handler,
                                      style: Int,
                                      cancelable: Boolean,
                                      indeterminate: Boolean) {

    /**
     * While this is null, showIfAlive returns early and attachCancelListener takes the posting
     * path.
     */
    internal var progressDialog: ProgressDialog? = null
    init {
        uiHandler.post(ProgressDialogShower(this, activity, style, cancelable, indeterminate))
    }

    private fun showIfAlive() {
        if (progressDialog == null) {
            return
        }
        val activity = progressDialog?.context?.toActivity()
        // The show is skipped for a finishing or destroyed activity, and also when the context
        // doesn't resolve to an activity.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            progressDialog?.show()
        }
    }

    fun dismiss() {
        try {
            // A null token removes every pending callback on this handler, including a delayed
            // show that has not run yet.
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.post(DismissRunnable(this))
        } catch (ignored: Throwable) {
        }

    }

    fun dismissDelayed(delay: Long) {
        if (delay > 0) {
            try {
                uiHandler.postDelayed({ showIfAlive() }, delay)
            } catch (ignored: Throwable) {
            }

        } else {
            try {
                uiHandler.post { showIfAlive() }
            } catch (ignored: Throwable) {
            }

        }
    }

    fun attachCancelListener(disposable: Disposable) {
        if (Looper.myLooper() == Looper.getMainLooper() && progressDialog != null) {
            progressDialog?.setOnCancelListener(CancelListener(disposable))
        } else {
            // Posting (from other threads, or before the dialog exists) runs after the dialog
            // creation already queued on this handler.
            uiHandler.post { progressDialog?.setOnCancelListener(CancelDismissListener(disposable)) }
        }
    }
}
