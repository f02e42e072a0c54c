package com.vk.common.links

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

object BrowserUtils {
  /**
   * Opens the url in the browser, with the extras on the intent. The options are those of the
   * opening that could not handle the link in the app.
   */
  @JvmStatic
  @JvmOverloads
  fun openUrl(context: Context, url: String?, options: LinkOptions? = null, extras: Bundle? = null) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return))
    extras?.let { intent.putExtras(it) }
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }
}
