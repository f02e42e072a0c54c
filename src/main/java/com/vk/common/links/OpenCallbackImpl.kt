package com.vk.common.links

import android.content.Context
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.common.links.exceptions.DisposableException

/**
 * A callback that shows a failed opening as a toast in baseContext; a cancelled one is quiet.
 */
open class OpenCallbackImpl(private val baseContext: Context) : OpenCallback {
  override fun onSuccess() = Unit

  override fun onError(t: Throwable) {
    if (t !is DisposableException) Toast.makeText(baseContext, R.string.err_internal, Toast.LENGTH_SHORT).show()
  }
}
