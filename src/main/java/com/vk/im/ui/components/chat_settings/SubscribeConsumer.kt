/*
 * Runs at subscription time and notifies the settings controller, if one exists, through
 * onSubscribe.
 */
package com.vk.im.ui.components.chat_settings

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class SubscribeConsumer(private val component: ChatSettingsComponent) : Consumer<Disposable> {

    override fun accept(it: Disposable) {
        component.vc?.onSubscribe()
    }
}
