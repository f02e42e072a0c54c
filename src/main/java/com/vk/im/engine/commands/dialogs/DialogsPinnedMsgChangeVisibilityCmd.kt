/*
 * Shows or hides a dialog's pinned message by updating the stored flag and emitting a dialog
 * update. The dialog id is validated when the command is constructed. execute returns false
 * without writing anything if the permission helper refuses or the dialog has no pinned message,
 * and returns true once the flag is stored.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.Validation
import com.vk.im.engine.internal.api_commands.AssertUtils
import com.vk.im.engine.utils.DialogPermissionHelper

class DialogsPinnedMsgChangeVisibilityCmd
constructor(private val dialogId: Int, private val isVisible: Boolean, private val changerTag: Any? = null) : BaseImEngineCmd<Boolean>() {

    init {
        AssertUtils.assertArg("dialogId", dialogId, Validation.isValidDialogId(dialogId))
    }

    override fun execute(env: ImEnvironment): Boolean {
        if (!DialogPermissionHelper.canChangePinnedMsg(dialogId)) {
            return false
        }

        val dialogHeadersDao = env.storageManager.dialogs.entries

        // A missing dialog or a null pinned message both end the command here with false.
        dialogHeadersDao.getDialog(dialogId)?.pinnedMsg ?: return false

        dialogHeadersDao.setPinnedMsgVisible(dialogId, isVisible)
        env.eventBus.emitDialogUpdate(changerTag, dialogId)

        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DialogsPinnedMsgChangeVisibilityCmd) {
            return false
        }

        val o = other as DialogsPinnedMsgChangeVisibilityCmd?

        if (dialogId != o!!.dialogId) {
            return false
        }
        if (isVisible != o.isVisible) {
            return false
        }
        // Equality, like the hash, covers dialog id, visibility and changer tag.
        return if (changerTag != o.changerTag) {
            false
        } else true

    }

    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogsPinnedMsgChangeVisibilityCmd(dialogId=$dialogId, isVisible=$isVisible, changerTag=$changerTag)"
    }
}
