package com.vk.im.engine.internal.merge.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.messages.PinnedMsg

/** Changes of a stored dialog that the long poll brings. */
internal object DialogMergeUtils {
    fun hasPinnedMsg(env: ImEnvironment, dialogId: Int): Boolean =
        env.storageManager.dialogs.entries.getDialog(dialogId)?.pinnedMsg != null

    fun setPinnedMsg(env: ImEnvironment, dialogId: Int, pinnedMsg: PinnedMsg?) =
        env.storageManager.dialogs.entries.updatePinnedMsgContent(dialogId, pinnedMsg)
}
