/*
 * Stateless click handler that cancels the clicked dialog, whatever button index it receives.
 */
package com.vk.common.links

import android.content.DialogInterface

object DialogCancelListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) = dialog.cancel()
}
