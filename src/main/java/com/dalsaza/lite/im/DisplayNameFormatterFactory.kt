/*
 * Returns a new DisplayNameFormatter per call; as a function object, it can serve as a formatter
 * supplier.
 */
package com.dalsaza.lite.im

import com.vk.im.ui.formatters.DisplayNameFormatter

internal object DisplayNameFormatterFactory : () -> DisplayNameFormatter {
  override fun invoke(): DisplayNameFormatter {
    return createFormatter()
  }

  fun createFormatter(): DisplayNameFormatter {
    return DisplayNameFormatter()
  }
}
