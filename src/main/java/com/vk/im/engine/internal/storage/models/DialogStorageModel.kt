package com.vk.im.engine.internal.storage.models

import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.dialogs.WritePermission
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.conversations.PushSettings
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.ConversationBar
import com.vk.im.engine.models.messages.DraftMsg
import com.vk.im.engine.models.messages.PinnedMsg

/**
 * A row of the dialogs table. The local (pending) values are the user's changes that the server
 * has not confirmed yet; they win over the server's while set.
 */
data class DialogStorageModel(
    val id: Int,
    val readTillInMsgVkId: Int = 0,
    val readTillOutMsgVkId: Int = 0,
    val lastMsgVkId: Int = 0,
    val countUnread: Int = 0,
    val serverPushSettings: PushSettings = PushSettings(),
    val localPushSettings: PushSettings? = null,
    val writePermission: WritePermission = WritePermission.ENABLED,
    val canSendMoney: Boolean = false,
    val canReceiveMoney: Boolean = false,
    val isPinnedMsgVisible: Boolean = true,
    val pinnedMsg: PinnedMsg? = null,
    val bar: ConversationBar? = null,
    val chatSettings: ChatSettings? = null,
    val keyboard: BotKeyboard? = null,
    val isKeyboardVisible: Boolean = true,
    val pendingReadTillInMsgVkId: Int? = null,
    val pendingCountUnread: Int? = null,
    val draftMsg: DraftMsg? = null,
    val msgRequestStatus: MsgRequestStatus = MsgRequestStatus.NONE,
    val msgRequestStatusPending: MsgRequestStatus? = null,
    val unreadMentionMsgVkIds: List<Int> = emptyList(),
    val phaseId: Int = 0
)
