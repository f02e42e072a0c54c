/*
 * Lets the make-link controller ask whether a link is available and report copy, back and done
 * actions.
 */
package com.vk.im.ui.components.chat_invite.make_link

/**
 * Колбеки [ChatMakeLinkVc]
 */
interface MakeLinkCallback {

    fun isLinkAvailable(): Boolean

    fun onLinkCopied()

    fun onBackClick()

    fun onDoneClick()
}
