/*
 * Shows a captcha in a dialog and hands the typed text back to a network thread blocked in
 * askCaptcha. The text travels through a volatile static field, and VKValidationLocker holds the
 * asking thread until finish() unlocks it; OK stores the text, and a cancel leaves null.
 */
package com.vk.api.sdk.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.vk.api.sdk.R
import com.vk.api.sdk.VKScheduler
import com.vk.api.sdk.utils.VKValidationLocker
import com.vk.core.util.Screen
import com.vk.imageloader.view.VKImageView

/** Shows the server's captcha picture and asks for its text. */
class VKCaptchaActivity : Activity() {
    companion object {
        @Volatile
        private var answer: String? = null

        /**
         * Opens the screen from a network thread and waits there for the text the user typed;
         * null when they cancelled.
         */
        fun askCaptcha(context: Context, imageUrl: String): String? {
            // Cleared first, so a screen closed without OK returns null rather than the previous
            // captcha's text.
            answer = null
            // Locked before the screen is posted, so an unlock from a fast finish cannot come
            // before the lock and be lost.
            VKValidationLocker.lock()
            VKScheduler.post(Runnable {
                context.startActivity(Intent(context, VKCaptchaActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("key_url", imageUrl))
            })
            VKValidationLocker.await()
            return answer
        }

        @JvmStatic
        fun cancelCaptcha(activity: VKCaptchaActivity) {
            // Keeps the answer null, so askCaptcha reports a cancel.
            answer = null
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        val image = VKImageView(this).apply { load(intent.getStringExtra("key_url")) }
        val text = EditText(this).apply { setHint(R.string.vk_captcha_hint) }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Screen.dp(50f)))
            addView(text)
        }
        AlertDialog.Builder(this)
                .setView(content)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    answer = text.text.toString()
                    finish()
                }
                .setOnCancelListener(CaptchaCancelListener(this))
                .show()
    }

    /**
     * Both OK and cancelCaptcha end here, which releases the thread waiting in askCaptcha.
     */
    override fun finish() {
        super.finish()
        VKValidationLocker.unlock()
    }
}
