/*
 * Error handler for the settings component: it logs each throwable through the shared logger, then
 * shows the error on the controller.
 */
package com.vk.im.ui.components.chat_settings

import io.reactivex.functions.Consumer

/**
 *
 * @property component ChatSettingsComponent
 */
internal class ErrorConsumer(private val component: ChatSettingsComponent) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        ChatSettingsComponent.logger.error(e)

        // When vc is null, the error is only logged.
        component.vc?.showError(e)
    }
}
