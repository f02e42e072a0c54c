/*
 * Ignores the emitted Boolean and reloads the settings component's data on every emission.
 */
package com.vk.im.ui.components.chat_settings

import io.reactivex.functions.Consumer

internal class UpdateConsumer(private val component: ChatSettingsComponent) : Consumer<Boolean> {

    override fun accept(it: Boolean) = component.reloadData()
}
