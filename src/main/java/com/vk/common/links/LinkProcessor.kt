package com.vk.common.links

import android.content.Context

/** Opens a link that the app met: the app opens none of its own screens by link yet, so the browser does. */
object LinkProcessor {
    @JvmStatic
    fun process(context: Context, url: String?) {
        BrowserUtils.openUrl(context, url)
    }
}
