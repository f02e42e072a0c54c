package com.vk.im.engine.models.typing

import com.vk.im.engine.models.Member

/** A member typing in a dialog, seen at time (ms). */
data class MsgComposing(val dialogId: Int, val member: Member, val time: Long)
