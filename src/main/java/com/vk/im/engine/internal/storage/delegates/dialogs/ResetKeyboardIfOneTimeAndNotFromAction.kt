/*
 * Maps a dialog model to a copy with its keyboard removed and hidden when that keyboard is
 * one-time and its members include the given author; in every other case it returns the same
 * instance.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.Member

internal class ResetKeyboardIfOneTimeAndNotFromAction(
    private val author: Member
) : (DialogStorageModel) -> DialogStorageModel {

    fun withKeyboardReset(d: DialogStorageModel): DialogStorageModel {
        val keyboard = d.keyboard
        // A null keyboard makes this false, so dialogs with no keyboard are never changed.
        val needReset = keyboard != null && keyboard.isOneTime && keyboard.members.contains(author)
        return if (needReset) d.copy(keyboard = null, isKeyboardVisible = false) else d
    }

    override fun invoke(p1: DialogStorageModel): DialogStorageModel {
        return withKeyboardReset(p1)
    }
}
