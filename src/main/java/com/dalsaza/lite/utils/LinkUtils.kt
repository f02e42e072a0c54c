package com.dalsaza.lite.utils

import android.content.Context
import com.vk.common.links.BrowserUtils

/** Opens a link where its target says; the app has only the browser as a target. */
object LinkUtils {
    @JvmStatic
    fun openUrl(context: Context, url: String?, target: String?) {
        BrowserUtils.openUrl(context, url)
    }
}
