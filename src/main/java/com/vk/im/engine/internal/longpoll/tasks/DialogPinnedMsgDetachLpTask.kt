/*
 * Handles a longpoll event that unpins a message in a dialog. applyToStorage clears the stored
 * pinned message only when one exists and records that it did; collectChanges then reports the
 * dialog as changed. If nothing was pinned, or if collectChanges runs before applyToStorage,
 * nothing is reported.
 */
package com.vk.im.engine.internal.longpoll.tasks

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.dialogs.DialogMergeUtils
import com.vk.im.engine.models.a.DialogPinnedMsgDetachLpEvent

/**
 * Задание, потребляющее событие [DialogPinnedMsgDetachLpEvent].
 */
internal class DialogPinnedMsgDetachLpTask(
    private val env: ImEnvironment,
    e: DialogPinnedMsgDetachLpEvent
) : LongPollTask() {

    private val dialogId: Int
    /**
     * Only applyToStorage sets this, so the dialog is reported only after storage was actually
     * written.
     */
    private var detached = false

    init {
        dialogId = e.dialogId
    }

    override fun applyToStorage(lpInfo: LongPollEntityInfo) {
        val detach = DialogMergeUtils.hasPinnedMsg(env, dialogId)
        if (!detach) return

        DialogMergeUtils.setPinnedMsg(env, dialogId, null)
        detached = true
    }

    override fun collectChanges(out: LongPollChanges) {
        if (detached) {
            out.addChangedDialog(dialogId)
        }
    }
}
