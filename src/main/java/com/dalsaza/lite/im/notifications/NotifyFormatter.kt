package com.dalsaza.lite.im.notifications

import android.content.Context
import com.vk.core.util.AppContextHolder
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.ui.formatters.MsgAttachFormatter

/**
 * A message notification's texts from the [Info] that [InfoLoader] loads: the sender's name, and the
 * message's text or, for a message without text, the kind of its attaches ("2 photos").
 */
object NotifyFormatter {
    val context: Context
        get() = AppContextHolder.context

    private val attachFormatter: MsgAttachFormatter by lazy(AttachFormatterFactory)

    /** The sender's name as the loaded profiles give it; empty for a sender they do not hold. */
    @JvmStatic
    fun formatSender(info: Info): String {
        val from = info.msg.from
        return when (from.type) {
            MemberType.USER -> info.profiles.users.get(from.id)?.title
            MemberType.GROUP -> info.profiles.groups.get(from.id)?.title
            else -> null
        } ?: ""
    }

    /** The message's text; without one, its attaches' kind; a service message has none. */
    @JvmStatic
    fun formatText(info: Info): String = formatText(info.msg)

    private fun formatText(msg: Msg): String {
        if (msg !is MsgFromUser) return ""
        return msg.body.takeIf { it.isNotBlank() } ?: attachFormatter.format(msg.attaches)
    }
}
