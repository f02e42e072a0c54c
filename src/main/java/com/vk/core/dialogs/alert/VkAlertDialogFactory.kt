/*
 * Abstraction for code that builds and returns an AlertDialog when asked.
 */
package com.vk.core.dialogs.alert

import android.support.v7.app.AlertDialog

interface VkAlertDialogFactory {

    fun createDialog(): AlertDialog
}
