package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.R

/** The marker of a message's nested messages: "Reply" for a reply, "2 forwarded messages" for forwards. */
class MsgNestedFormatter(private val context: Context) {
    fun format(content: WithUserContent, type: NestedMsg.Type): String = when (type) {
        NestedMsg.Type.REPLY -> context.getString(R.string.vkim_msg_reply)
        else -> content.countOfType(type).let { context.resources.getQuantityString(R.plurals.vkim_msg_fwd, it, it) }
    }
}
