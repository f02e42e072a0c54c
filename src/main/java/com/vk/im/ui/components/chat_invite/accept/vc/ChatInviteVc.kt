package com.vk.im.ui.components.chat_invite.accept.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.models.chats.ChatInviteLink

/** The invite's view: the chat's title and members count with "Join", the progress and the error. */
class ChatInviteVc(inflater: LayoutInflater, parent: ViewGroup) {

    interface Callback {
        fun onAcceptClick()
    }

    var callback: Callback? = null
    private val holder = ChatInviteViewHolder(this, inflater, parent)
    val view: View = holder.view

    fun showLoading() = holder.showLoading()

    fun showPreview(invite: ChatInviteLink) = holder.bind(invite)

    fun showError(e: Throwable) = holder.showError(e)
}
