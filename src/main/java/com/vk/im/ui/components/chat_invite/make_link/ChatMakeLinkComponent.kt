/*
 * Backs the invite-link screen. onCreateView builds ChatMakeLinkVc, registers itself as its
 * callback and loads the current link. The reset button loads again with reset set to true, asking
 * the engine for a new link. Results and errors reach the view through
 * ChatMakeLinkComponentConsumer wrappers, bound to the component. The view asks it whether copying
 * is allowed and reports copies and back clicks to it.
 */
package com.vk.im.ui.components.chat_invite.make_link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.core.util.toast
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.chats.ChatInviteLinkGetCmd
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.ui.R
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.bindTo

/** A chat's invite link: shown as the server gives it, copied, or reset ("Done") to a new one. */
class ChatMakeLinkComponent(
    private val engine: ImEngine,
    private val dialog: DialogExt,
    private val onClose: () -> Unit
) : Component(), MakeLinkCallback {
    private var vc: ChatMakeLinkVc? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View {
        val vc = ChatMakeLinkVc(inflater, container).also { this.vc = it }
        vc.callback = this
        load(false)
        return vc.view
    }

    override fun onDestroyView() {
        vc?.callback = null
        vc = null
    }

    private fun load(reset: Boolean) {
        // Nothing is requested while no view exists.
        val vc = vc ?: return
        vc.showLoading()
        engine.submitAsync(this, ChatInviteLinkGetCmd(dialog.id, reset))
            .subscribe(ChatMakeLinkComponentConsumer(vc::showLink), ChatMakeLinkComponentConsumer(vc::showError))
            .bindTo(this)
    }

    /**
     * True only when the dialog, its chat settings and canInvite are all present and true; any
     * missing part counts as false.
     */
    override fun isLinkAvailable(): Boolean = dialog.dialog?.chatSettings?.canInvite == true

    override fun onLinkCopied() {
        vc?.view?.context?.toast(R.string.vkim_link_copied)
    }

    override fun onBackClick() = onClose()

    override fun onDoneClick() = load(true)
}
