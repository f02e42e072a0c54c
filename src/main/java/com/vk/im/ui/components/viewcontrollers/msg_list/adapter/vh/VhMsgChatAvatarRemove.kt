package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.View

import com.vk.im.ui.spans.MemberClickableSpan

class AvatarRemoveSpan internal constructor(private val owner: VhMsgChatAvatarRemove) : MemberClickableSpan() {
    override fun onClick(widget: View) {
        val memberId = owner.update?.member() ?: return
        owner.callback?.onMemberClick(memberId)
    }
}
