package com.vk.im.ui.components.dialog_header.info

import io.reactivex.functions.Consumer

class DialogHeaderInfoComponent {

    private class ErrorConsumer(private val component: DialogHeaderInfoComponent) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            logger.error(e)
            // vc may be null; the error is still logged before this null-safe call.
            component.vc?.showError(e)
        }
    }
}
