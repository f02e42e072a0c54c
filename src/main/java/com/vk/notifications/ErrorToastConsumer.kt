/*
 * Reports any failure from an Rx stream by showing one fixed toast, whatever the throwable is.
 */
package com.vk.notifications

import com.vk.core.util.ToastUtils
import io.reactivex.functions.Consumer

object ErrorToastConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        ToastUtils.show(2131820938)
    }
}
