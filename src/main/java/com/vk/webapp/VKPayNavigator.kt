package com.vk.webapp

import android.content.Context

import com.vk.navigation.Navigator

class VKPayNavigator(url: String? = null) : Navigator(VKPayFragment::class.java) {

    init {
        // The url is resolved once, at construction.
        args.putString("key_url", resolveUrl(url))
    }

    /**
     * Orientation 1 is added to args when the navigator is prepared.
     */
    override fun prepare(ctx: Context) = args.putInt("orientation", 1)

    // Links naming "vkpay" point to the web view host; no link opens the host itself
    private fun resolveUrl(url: String?): String {
        url?.let {
            val processedUrl = url.contains("vkpay").let {
                if(it) {
                    url.replace("vkpay", "https://web-view.vkpay.io")
                } else {
                    url
                }
            }
            return processedUrl
        } ?: run {
            return "https://web-view.vkpay.io"
        }
    }
}
