/*
 * Shows a confirmation dialog in its own activity and stores the answer in a flag shared by the
 * whole process. showConfirmation posts a runnable through VKScheduler that starts the activity
 * with the message as an extra. onCreate builds the dialog. OK, Cancel and dismissal each set the
 * flag and then call finish. Callers read the answer through isConfirmed once the activity ends.
 * VKValidationLocker.unlock runs in both finish and onDestroy.
 */
package com.vk.api.sdk.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.vk.api.sdk.R
import com.vk.api.sdk.VKScheduler
import com.vk.api.sdk.utils.VKValidationLocker
import com.dalsaza.lite.utils.Globals

/**
 * Activity that shows a confirmation dialog and stores the user's answer
 */
class VKConfirmationActivity : Activity() {
    internal companion object {

        /**
         * The flag starts false, and each answer overwrites it, so it holds only the latest
         * result.
         */
        private var confirmed = false

        internal fun showConfirmation(context: Context, message: String) {
            VKScheduler.post(Runnable {
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity; without the flag, such a start throws.
                val intent = Intent(context, VKConfirmationActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("key_message", message)
                context.startActivity(intent)
            })
        }

        internal fun setConfirmed(isConfirmed: Boolean) {
            confirmed = isConfirmed
        }

        internal fun isConfirmed(): Boolean {
            return confirmed
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(Globals.BaseContextLocale(newBase))
    }

    /**
     * Both finish and onDestroy call VKValidationLocker.unlock(), so an activity destroyed without
     * finish still reaches it.
     */
    override fun finish() {
        super.finish()
        VKValidationLocker.unlock()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        // An empty FrameLayout gives the activity blank content, so only the dialog shows.
        setContentView(FrameLayout(this))
        AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.vk_confirm)
                .setMessage(intent.getStringExtra("key_message"))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    setConfirmed(true)
                    finish()
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    setConfirmed(false)
                    finish()
                }
                .setOnCancelListener {
                    // Pressing back or tapping outside the dialog counts as a refusal.
                    setConfirmed(false)
                    finish()
                }
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        VKValidationLocker.unlock()
    }
}
