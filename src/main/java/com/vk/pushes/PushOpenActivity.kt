/*
 * Opens the url that a tapped notification carries, then closes. createIntent sets the key,
 * action, type and stat extras; the caller adds the "url" extra, as UrlNotification's
 * contentIntent does.
 */
package com.vk.pushes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.common.links.BrowserUtils

/** Opened by a notification's tap: opens the push's url, then closes. */
class PushOpenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) BrowserUtils.openUrl(this, url)
        // Runs even when there is no url, so the activity never stays open.
        finish()
    }

    companion object {
        @JvmStatic
        fun createIntent(ctx: Context, key: String, action: String, type: String?, stat: String?): Intent =
            Intent(ctx, PushOpenActivity::class.java)
                .putExtra("key", key)
                .putExtra("action", action)
                .putExtra("type", type)
                .putExtra("stat", stat)
    }
}
