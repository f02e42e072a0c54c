/*
 * Forwards a back click to the make-link controller's callback; with no callback set, the click is
 * ignored.
 */
package com.vk.im.ui.components.chat_invite.make_link

import android.view.View

/**
 * @property vc ChatMakeLinkVc
 */
internal class ChatMakeLinkBackClickListener(private val vc: ChatMakeLinkVc) : View.OnClickListener {

    override fun onClick(v: View?) {
        vc.callback?.onBackClick()
    }
}
