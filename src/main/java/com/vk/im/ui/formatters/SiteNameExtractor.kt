package com.vk.im.ui.formatters

import android.net.Uri

/** A link's site as a message part shows it: the host without "www.". */
object SiteNameExtractor {

    @JvmStatic
    fun extract(url: String, out: StringBuilder) {
        val host = Uri.parse(if (url.contains("://")) url else "http://$url").host ?: return
        out.append(host.removePrefix("www."))
    }
}
