package com.vk.im.ui.components.dialog_bar

import com.vk.im.engine.models.dialogs.ConversationBar

/** What the conversation-bar banner reports to its host. */
interface DialogBarComponentCallback {
    fun onBarDismissed()

    fun onBarUpdated(bar: ConversationBar?)

    fun onLinkClicked(link: String)

    fun onBarShown(bar: ConversationBar?)
}
