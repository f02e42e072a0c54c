/*
 * Passes member clicks from the adapter on to the view controller's callback, and does nothing
 * while that callback is null.
 */
package com.vk.im.ui.components.dialog_mention.a

import com.vk.im.engine.models.Member

internal class MemberClickAdapterCallback(private val vc: DialogMentionVc) : AdapterCallback {
    override fun onMemberClick(member: Member) {
        vc.callback?.onMemberClick(member)
    }
}
