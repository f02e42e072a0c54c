/*
 * Sets whether a dialog's keyboard is shown by writing the flag to local dialog storage and then
 * emitting a dialog update tagged with the changer tag. No network request is made.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd

class DialogKeyboardUpdateVisibility
/**
 * Java callers also get a constructor without changerTag, which passes null.
 */
@JvmOverloads
constructor(private val dialogId: Int, private val isVisible: Boolean, private val changerTag: Any? = null) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        env.storageManager.dialogs.entries.setKeyboardVisible(dialogId, isVisible)
        env.eventBus.emitDialogUpdate(changerTag, dialogId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because runtime classes are compared rather than using an is check, only instances of
        // exactly this class can be equal.
        if (javaClass != other?.javaClass) return false

        other as DialogKeyboardUpdateVisibility

        if (dialogId != other.dialogId) return false
        if (isVisible != other.isVisible) return false
        if (changerTag != other.changerTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogKeyboardUpdateVisibility(" +
                "dialogId=" + dialogId +
                ", isVisible=" + isVisible +
                ", changerTag=" + changerTag +
                ')'.toString()
    }
}
