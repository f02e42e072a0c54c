package com.vk.webapp

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface

import com.dalsaza.lite.ChangePasswordActivity
import com.dalsaza.lite.R
import com.dalsaza.lite.VKAlertDialog
import com.dalsaza.lite.ViewUtils

internal class PasswordJsInterface(private val fragment: NeedChangePasswordFragment) : VkUiFragment.JsInterface(fragment) {

    @JavascriptInterface
    fun VKWebAppChangePassword(data: String?) {
        // Marked inactive before leaving for the password screen.
        fragment.setActive(false)
        // JavaScript bridge calls arrive off the main thread, so the activity starts on the UI
        // thread.
        ViewUtils.runOnUiThread(Runnable {
            val intent = Intent(getContext(), ChangePasswordActivity::class.java)
            // Request code 101 identifies this result in the fragment.
            fragment.startActivityForResult(intent, 101)
        })
    }

    @JavascriptInterface
    fun VKWebAppLogout(data: String?) {
        // Logout proceeds only after the user confirms; cancel just closes the dialog. Bridge calls
        // come off the main thread, so the dialog shows on the UI thread.
        ViewUtils.runOnUiThread(Runnable {
            VKAlertDialog.Builder(fragment.getHostActivity() as Context)
                    .setMessage(R.string.security_issue_logout_message)
                    .setTitle(R.string.logout)
                    .setPositiveButton(R.string.button_logout, PasswordLogoutListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show()
        })
    }
}
