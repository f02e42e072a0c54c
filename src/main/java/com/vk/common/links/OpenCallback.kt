package com.vk.common.links

/**
 * Hears how opening a link ended: it opened, it failed (a DisposableException when the opening was
 * cancelled), or nothing in the app handles it.
 */
interface OpenCallback {
  fun onSuccess()

  fun onError(t: Throwable)

  fun onNotHandled() = Unit
}
