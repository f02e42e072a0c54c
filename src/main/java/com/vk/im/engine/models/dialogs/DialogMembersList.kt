package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.Member

/** The members of a chat. */
data class DialogMembersList(val members: List<Member> = emptyList())
