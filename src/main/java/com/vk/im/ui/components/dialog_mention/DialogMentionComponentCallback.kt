package com.vk.im.ui.components.dialog_mention

import com.vk.im.engine.models.Member

/** What the mention sheet reports to its host. */
interface DialogMentionComponentCallback {
    fun onMemberClicked(member: Member)

    fun onMembersUpdated(models: List<Member>)
}
