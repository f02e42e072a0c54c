/*
 * Maps a dialog model to a copy whose chat settings member count is shifted by incValue; a dialog
 * with no chat settings comes back as the same instance.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel

internal class IncChatSettingsMemberCountAction(
    private val incValue: Int
) : (DialogStorageModel) -> DialogStorageModel {

    fun withChatMemberCountIncreased(d: DialogStorageModel): DialogStorageModel {
        val chatSettings = d.chatSettings
        return if (chatSettings != null) {
            d.copy(
                chatSettings = chatSettings.copy(
                    membersCount = chatSettings.membersCount + incValue
                )
            )
        } else d
    }

    override fun invoke(p1: DialogStorageModel): DialogStorageModel {
        return withChatMemberCountIncreased(p1)
    }
}
