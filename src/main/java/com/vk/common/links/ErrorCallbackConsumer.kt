/*
 * Forwards each received Throwable unchanged to the optional callback's onError. A null callback
 * drops it.
 */
package com.vk.common.links

import io.reactivex.functions.Consumer

class ErrorCallbackConsumer(private val callback: OpenCallback?) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    callback?.onError(t)
  }
}
