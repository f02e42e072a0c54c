/*
 * Maps a dialog model to a copy that carries the given server push settings, with every other
 * field unchanged and the input model left as it was.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.conversations.PushSettings

internal class ChangePushSettingsServerAction(private val pushSettings: PushSettings) : (DialogStorageModel) -> DialogStorageModel {

    fun withPushSettings(d: DialogStorageModel): DialogStorageModel {
        return d.copy(serverPushSettings = pushSettings)
    }

    override fun invoke(p1: DialogStorageModel): DialogStorageModel {
        return withPushSettings(p1)
    }
}
