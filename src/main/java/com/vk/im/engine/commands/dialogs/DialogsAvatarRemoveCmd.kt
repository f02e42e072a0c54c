/*
 * Removes a group chat's photo. It checks that the dialog is a chat, asks the server to delete the
 * photo, replaces the locally stored avatar with an empty image list, and emits a dialog update.
 * The steps run in that order, so if the server call throws, local storage and listeners are left
 * untouched. A run that completes always returns true.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.exceptions.ImEngineException
import com.vk.im.engine.internal.api_commands.messages.MessagesDeleteChatPhotoApiCmd
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.utils.ImDialogsUtils
import com.vk.im.engine.utils.ImDialogsTypeUtils

class DialogsAvatarRemoveCmd(private val dialogId: Int, private val isAwaitNetwork: Boolean, private val changerTag: Any?) : BaseImEngineCmd<Boolean>() {

    override fun execute(env: ImEnvironment): Boolean {
        // Non-chat dialog ids are rejected with ImEngineException before any request is sent.
        if (!ImDialogsTypeUtils.isChat(dialogId)) {
            throw ImEngineException("Specified dialogId=$dialogId is not a chat")
        }

        deleteChatPhoto(env)
        clearAvatarCache(env)
        notifyChanged(env)

        return true
    }

    private fun deleteChatPhoto(env: ImEnvironment) {
        env.apiManager.executeCommand(
                MessagesDeleteChatPhotoApiCmd(
                        ImDialogsUtils.dialogIdToChatId(dialogId),
                        isAwaitNetwork))
    }

    private fun clearAvatarCache(env: ImEnvironment) {
        // Storing an empty ImageList clears the cached avatar while keeping the dialog entry
        // itself.
        env.storageManager.dialogs.entries.setAvatar(dialogId, ImageList())
    }

    private fun notifyChanged(env: ImEnvironment) {
        env.eventBus.emitDialogUpdate(changerTag, dialogId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DialogsAvatarRemoveCmd) {
            return false
        }

        val o = other as DialogsAvatarRemoveCmd?

        if (dialogId != o!!.dialogId) {
            return false
        }
        if (isAwaitNetwork != o.isAwaitNetwork) {
            return false
        }
        return if (changerTag != o.changerTag) {
            false
        } else true

    }

    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + isAwaitNetwork.hashCode()
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogsAvatarRemoveCmd(" +
                "dialogId=" + dialogId +
                ", isAwaitNetwork=" + isAwaitNetwork +
                ", changerTag=" + changerTag +
                ')'.toString()
    }
}
