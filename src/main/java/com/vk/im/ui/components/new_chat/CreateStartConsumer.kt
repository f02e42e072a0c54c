package com.vk.im.ui.components.new_chat

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** The chat's creation starts: the view shows its progress. */
internal class CreateStartConsumer(private val component: NewChatComponent) : Consumer<Disposable> {
    override fun accept(d: Disposable) = component.vc.showLoading()
}
