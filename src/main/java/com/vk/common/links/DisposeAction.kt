/*
 * When run, reports a new DisposableException to the optional callback's onError. Without a
 * callback it does nothing.
 */
package com.vk.common.links

import com.vk.common.links.exceptions.DisposableException
import io.reactivex.functions.Action

class DisposeAction(private val callback: OpenCallback?) : Action {
  override fun run() {
    callback?.onError(DisposableException())
  }
}
