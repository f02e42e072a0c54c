package com.vk.im.ui.components.new_chat

import io.reactivex.functions.Action

/** The chat's creation ends, either way: the view shows the members again. */
internal class CreateFinishAction(private val component: NewChatComponent) : Action {
    override fun run() = component.vc.showContent()
}
