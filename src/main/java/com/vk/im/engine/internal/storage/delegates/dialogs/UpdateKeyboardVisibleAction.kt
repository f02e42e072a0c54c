/*
 * Maps a dialog model to a copy whose keyboard visibility flag is set to the fixed value, leaving
 * the keyboard itself unchanged.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel

internal class UpdateKeyboardVisibleAction(private val keyboardVisible: Boolean) : (DialogStorageModel) -> DialogStorageModel {

    fun withKeyboardVisible(d: DialogStorageModel): DialogStorageModel {
        return d.copy(isKeyboardVisible = keyboardVisible)
    }

    override fun invoke(p1: DialogStorageModel): DialogStorageModel {
        return withKeyboardVisible(p1)
    }
}
