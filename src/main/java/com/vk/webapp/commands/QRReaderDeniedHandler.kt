package com.vk.webapp.commands

// The bridge is a protected member of the command; the bytecode access is legal within this package.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class QRReaderDeniedHandler(val command: VkUiOpenQRCommand) : (List<String>) -> Unit {
    /**
     * The list contents are ignored. Any call sends the failed event.
     */
    override fun invoke(list: List<String>) {
        command.bridge?.sendEvent(command.buildFailedEvent())
    }
}
