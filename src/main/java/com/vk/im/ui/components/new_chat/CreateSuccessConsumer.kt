package com.vk.im.ui.components.new_chat

import io.reactivex.functions.Consumer

/** The chat is created: the listener hears its dialog id. */
internal class CreateSuccessConsumer(private val component: NewChatComponent) : Consumer<Int> {
    override fun accept(dialogId: Int) {
        component.getListener()?.onChatCreated(dialogId)
    }
}
