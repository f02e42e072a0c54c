/*
 * Shows a two-button alert that names the profile's full name. Only the positive button runs
 * onCall; the negative button just closes the dialog.
 */
package com.vk.common.view.tips

import android.content.Context
import android.support.v7.app.AlertDialog
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile

/** Asks whether to call the user; "Call" runs onCall. */
object CallToUserDialog {
    fun show(context: Context, profile: UserProfile, onCall: () -> Unit) {
        AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.call_to_user, profile.fullName))
                .setPositiveButton(R.string.call_to_user_button) { _, _ -> onCall() }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }
}
