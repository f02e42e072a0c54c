package com.vk.im.engine.utils

import android.webkit.MimeTypeMap
import com.vk.im.engine.models.attaches.AttachDoc

object ImAttachUtils {
    /** The document's MIME type by its extension; unknown kinds are plain bytes. */
    @JvmStatic
    fun getMimeType(doc: AttachDoc): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(doc.extension.lowercase()) ?: "application/octet-stream"
}
