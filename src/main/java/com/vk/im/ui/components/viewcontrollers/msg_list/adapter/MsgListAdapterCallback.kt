package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg

/** What the message list's rows report. */
interface MsgListAdapterCallback {
    fun onAttachClick(msg: Msg?, nestedMsg: NestedMsg?, attach: Attach)

    fun onAttachLongClick(msg: Msg?, nestedMsg: NestedMsg?, attach: Attach)

    fun onMemberClick(member: Member)

    fun onMsgLongClick(msg: Msg)

    fun onLoadMoreClick()
}
