/*
 * Resolves the author through DisplayNameFormatter against ProfilesSimpleInfo, then picks a string
 * resource by the message's class. The name is resolved for every message, even a user's message,
 * whose text does not use it.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatAvatarRemove
import com.vk.im.engine.models.messages.MsgChatCreate
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgUnPin
import com.vk.im.ui.R

/** A message's body as text: a user's message's text, a service message as what it tells, after its author's name. */
class MsgBodyFormatter(private val context: Context) {
    private val nameFormatter = DisplayNameFormatter()

    fun format(msg: Msg, info: ProfilesSimpleInfo): CharSequence {
        // A missing profile gives the ellipsis, so service lines still read, with a placeholder
        // for the name.
        val name = nameFormatter.format(msg.from, info)
        // Any message class not listed, including other service kinds, falls to the unsupported
        // string instead of throwing.
        return when (msg) {
            is MsgFromUser -> msg.body
            is MsgChatCreate -> context.getString(R.string.vkim_msg_chat_create, name, msg.title)
            is MsgChatTitleUpdate -> context.getString(R.string.vkim_msg_chat_title_update, name, msg.newTitle)
            is MsgChatAvatarRemove -> context.getString(R.string.vkim_msg_chat_avatar_remove, name)
            is MsgUnPin -> context.getString(R.string.vkim_msg_unpin, name)
            else -> context.getString(R.string.vkim_msg_unsupported)
        }
    }
}
