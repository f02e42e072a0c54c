/*
 * Function-typed click handler that reports "done" to the make-link controller's callback and
 * ignores which view was clicked.
 */
package com.vk.im.ui.components.chat_invite.make_link

import android.view.View

/**
 * @property vc ChatMakeLinkVc
 */
internal class ChatMakeLinkViewClickHandler(private val vc: ChatMakeLinkVc) : (View) -> Unit {

    override fun invoke(p1: View) {
        onViewClicked(p1)
    }

    /**
     * Evaluates to Unit when callback is null, so the click is dropped.
     */
    private fun onViewClicked(v: View) = vc.callback?.onDoneClick() ?: Unit
}
