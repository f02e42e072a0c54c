/*
 * Runs when a subscription starts: it links the disposable to the progress dialog's cancel
 * handling, then schedules the dialog through the helper after delay ms.
 */
package com.vk.core.extensions

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class ProgressDisposableConsumer<T>(private val helper: RxProgressDialogHelper,
                                             private val delay: Long)
    : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        helper.attachCancelListener(disposable)
        helper.dismissDelayed(delay)
    }
}
