/*
 * Passes each error straight to the callback's onError, or ignores it when there is no callback.
 */
package com.vk.common.links

import io.reactivex.functions.Consumer

class ErrorConsumer(private val callback: OpenCallback?) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    callback?.onError(t)
  }
}
