package com.vk.im.ui.components.dialog_header.actions

import android.content.Context
import com.vk.core.util.toast
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.messages.MsgDeleteAllCmd
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.DialogPermissionHelper
import com.vk.im.log.ImLoggerFactory
import com.vk.im.ui.R
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.common.DialogAction
import com.vk.im.ui.components.dialog_header.actions.loadallbycache.LoadAllByCacheCmd
import com.vk.im.ui.components.dialog_header.actions.loadallbycache.LoadAllByCacheCmd.LoadAllByCacheResult
import com.vk.im.ui.components.dialog_header.info.FunctionConsumer
import io.reactivex.functions.Consumer

/**
 * The chat header's actions: the menu's actions for the dialog as the cache holds it, read again when the engine
 * changes the dialog, and clearing the dialog's history.
 */
class DialogHeaderActionsComponent(private val context: Context, private val engine: ImEngine, private val dialogId: Int) : Component() {

    var actions: List<DialogAction> = emptyList()
        private set

    fun start() {
        addDisposable(engine.getEvents()
            .filter { it is OnDialogsUpdateEvent && it.dialogIds.contains(dialogId) }
            .subscribe { updateAllByCache() })
        updateAllByCache()
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateAllByCache() {
        addDisposable(engine.submitAsync(this, LoadAllByCacheCmd(dialogId))
            .subscribe(FunctionConsumer(UpdateAllByCacheSuccessFunction(this) as (Any?) -> Any?), Consumer(logger::error)))
    }

    @Suppress("UNCHECKED_CAST")
    fun clearHistory() {
        addDisposable(engine.submitAsync(this, MsgDeleteAllCmd(dialogId, this))
            .subscribe(FunctionConsumer(MsgDeleteSuccessFunction(this) as (Any?) -> Any?), Consumer(logger::error)))
    }

    fun onMsgDeleteSuccess(deleted: Boolean) {
        if (deleted) context.toast(R.string.vkim_history_cleared)
    }

    /**
     * The actions that the dialog's menu lists: the peer's or community's profile, calls to a peer that takes them,
     * a chat's settings, the attachments, the invite link when the account may invite, turning the
     * notifications off or on, clearing the history, leaving a chat or returning to it, and showing or hiding the
     * pinned message.
     */
    fun onUpdateAllByCacheSuccess(result: LoadAllByCacheResult) {
        val dialog = result.dialog.value ?: return
        val list = ArrayList<DialogAction>()
        if (dialog.peerType == PeerType.USER) list.add(DialogAction.OPEN_USER_PROFILE)
        if (dialog.peerType == PeerType.GROUP) list.add(DialogAction.OPEN_GROUP_PROFILE)
        if (dialog.peerType == PeerType.USER && (result.profiles.getProfile(dialogId) as? User)?.canCall == true) {
            list.add(DialogAction.AUDIO_BTN_AUDIO_CALL)
            list.add(DialogAction.AUDIO_BTN_VIDEO_CALL)
        }
        val chat = dialog.chatSettings
        if (dialog.peerType == PeerType.CHAT) list.add(DialogAction.CHAT_SETTINGS)
        list.add(DialogAction.SHOW_ATTACHES)
        if (chat?.canInvite == true) list.add(DialogAction.CHANNEL_INVITE_LINK)
        val until = dialog.notificationsDisabledUntil
        list.add(if (until < 0 || until > System.currentTimeMillis()) DialogAction.NOTIFICATIONS_ON else DialogAction.NOTIFICATIONS_OFF)
        list.add(DialogAction.CLEAR_HISTORY)
        if (dialog.peerType == PeerType.CHAT && chat != null && !chat.isKicked) {
            list.add(if (chat.isLeft) DialogAction.RETURN else DialogAction.LEAVE)
        }
        if (dialog.pinnedMsg != null && DialogPermissionHelper.canChangePinnedMsg(dialogId)) {
            list.add(if (dialog.isPinnedMsgVisible) DialogAction.PINNED_MSG_HIDE else DialogAction.PINNED_MSG_SHOW)
        }
        actions = list
    }

    companion object {
        private val logger = ImLoggerFactory.create("DialogHeaderActionsComponent")
    }
}
