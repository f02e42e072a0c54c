/*
 * Singleton usable as a no-argument function; invoking it calls its private closeDialog.
 */
package com.vk.music.fragment.modernactions

internal object CloseDialogAction : () -> Unit {
    override fun invoke() {
        closeDialog()
    }

    private fun closeDialog() {
    }
}
