package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import com.vk.im.engine.models.ProfilesInfo

/** What a row of the message list is bound to. */
class VhBindArgs(val item: MsgListItem, val profiles: ProfilesInfo, val callback: MsgListAdapterCallback?)
