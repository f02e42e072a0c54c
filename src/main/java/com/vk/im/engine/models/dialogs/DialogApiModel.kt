package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.conversations.PushSettings
import com.vk.im.engine.models.messages.DraftMsg
import com.vk.im.engine.models.messages.Msg

/** A conversation as the API describes it, made a [Dialog] by ImDialogsExt's fromApiModel. */
class DialogApiModel(
    val id: Int = 0,
    val peerId: Int = 0,
    val title: String = "",
    val countUnread: Int = 0,
    val notifications: PushSettings = PushSettings(),
    val lastMessage: Msg? = null,
    val pinned: Boolean = false,
    val archived: Boolean = false,
    val unreadMark: Boolean = false,
    val draft: DraftMsg = DraftMsg.emptyDraft(),
    val flags: Int = 0,
    val extra: String = "",
    val meta: String = ""
)
