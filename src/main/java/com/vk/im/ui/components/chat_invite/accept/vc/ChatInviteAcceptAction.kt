package com.vk.im.ui.components.chat_invite.accept.vc

/**
 * Нажатие на кнопку "Принять приглашение"
 * @property holder ChatInviteViewHolder
 */
internal class ChatInviteAcceptAction(private val holder: ChatInviteViewHolder) : () -> Unit {

    override fun invoke() {
        // Does nothing while the VC has no callback.
        holder.vc.callback?.onAcceptClick()
    }
}
