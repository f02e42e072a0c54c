/*
 * A single static helper that replaces the system clipboard's primary clip with a plain-text clip
 * that has no label.
 */
package com.vk.im.ui.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    /** Puts the text on the clipboard. */
    @JvmStatic
    fun copy(context: Context, text: CharSequence) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip = ClipData.newPlainText(null, text)
    }
}
