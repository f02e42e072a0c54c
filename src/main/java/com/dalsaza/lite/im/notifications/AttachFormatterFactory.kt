/*
 * Builds a new MsgAttachFormatter from NotifyFormatter's context each time it is invoked.
 */
package com.dalsaza.lite.im.notifications

import com.vk.im.ui.formatters.MsgAttachFormatter

internal object AttachFormatterFactory : Function0<MsgAttachFormatter> {
    override fun invoke(): MsgAttachFormatter {
        val context = NotifyFormatter.context
        return MsgAttachFormatter(context)
    }
}
