package com.vk.common.links

import android.content.Context
import android.os.Bundle

/**
 * An unhandled internal-only link is dropped; otherwise it opens in the browser.
 */
class LinkOpenCallback(private val options: LinkOptions, private val context: Context, private val url: String?,
                       private val extras: Bundle?, baseContext: Context)
  : OpenCallbackImpl(baseContext) {

  override fun onNotHandled() {
    if (!options.internalOnly) BrowserUtils.openUrl(context, url, options, extras)
  }
}
