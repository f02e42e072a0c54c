/*
 * Drives the invite screen. On view creation it builds ChatInviteVc, shows progress and asks the
 * engine for the link's preview, which the view then shows or reports as an error. The accept
 * callback shows progress again and submits the accept command, passing its Int result to
 * onJoined. Both requests are bound to the component.
 */
package com.vk.im.ui.components.chat_invite.accept

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.chats.ChatInviteAcceptCmd
import com.vk.im.engine.commands.chats.ChatInvitePreviewGetCmd
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.bindTo
import com.vk.im.ui.components.chat_invite.accept.vc.ChatInviteVc

/** An invite link's chat (messages.getChatPreview); "Join" joins it and hands on the chat's dialog id. */
class ChatInviteComponent(
    private val engine: ImEngine,
    private val link: String,
    private val onJoined: (Int) -> Unit
) : Component(), ChatInviteVc.Callback {
    private var vc: ChatInviteVc? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View {
        val vc = ChatInviteVc(inflater, container).also { this.vc = it }
        vc.callback = this
        vc.showLoading()
        engine.submitAsync(this, ChatInvitePreviewGetCmd(link))
            .subscribe(vc::showPreview, vc::showError)
            .bindTo(this)
        return vc.view
    }

    override fun onDestroyView() {
        // Clearing both stops late clicks from reaching this component, and onAcceptClick returns
        // early while vc is null.
        vc?.callback = null
        vc = null
    }

    override fun onAcceptClick() {
        val vc = vc ?: return
        vc.showLoading()
        engine.submitAsync(this, ChatInviteAcceptCmd(link))
            .subscribe(onJoined, vc::showError)
            .bindTo(this)
    }
}
