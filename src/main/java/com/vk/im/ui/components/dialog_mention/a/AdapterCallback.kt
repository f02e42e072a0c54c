package com.vk.im.ui.components.dialog_mention.a

import com.vk.im.engine.models.Member

/** What the members list's rows report. */
internal interface AdapterCallback {
    fun onMemberClick(member: Member)
}
