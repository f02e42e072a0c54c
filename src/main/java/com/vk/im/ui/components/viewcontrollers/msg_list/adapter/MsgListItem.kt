package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import com.vk.im.engine.models.messages.Msg

/** A row of the message list: a message, the mark above the first unread one, or the earlier-messages row. */
class MsgListItem(val type: Int, val msg: Msg?) {
    companion object {
        const val TYPE_MSG = 0
        const val TYPE_UNREAD_FROM = 1
        const val TYPE_LOAD_MORE = 2
        const val TYPE_CHAT_TITLE_UPDATE = 3
        const val TYPE_CHAT_AVATAR_REMOVE = 4
    }
}
