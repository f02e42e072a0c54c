package com.vk.webapp.dialogs

import android.content.Context
import com.dalsaza.lite.R
import com.vk.common.view.tips.ConfirmationBottomSheetDialog

/** Asks whether the web app may have the user's phone number. */
class PermissionBottomSheetDialog : ConfirmationBottomSheetDialog() {
    override fun getMessage(): CharSequence = getString(R.string.vk_apps_phone_permission)

    companion object {
        @JvmStatic
        fun create(context: Context) = PermissionBottomSheetDialog()
    }
}
