package com.vk.im.ui.components.msg_view.header

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.DialogPermissionHelper
import com.vk.im.ui.R
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.common.DialogAction
import com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup.PopupWindowImpl
import com.vk.im.ui.components.viewcontrollers.msg_view.header.MsgViewHeaderVc
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.views.dialog_actions.DialogActionsListView

/**
 * The chat's header: the dialog's title (the chat's, or the peer's name) with the chat's member
 * count, and the actions button, which drops down the dialog's actions.
 */
class MsgViewHeaderComponent(private val context: Context) : Component() {

    interface Callback {
        fun onTitleClick()

        fun onActionClick(action: DialogAction)
    }

    private var callback: Callback? = null
    private var vc: MsgViewHeaderVc? = null
    private var dialogExt: DialogExt? = null
    private var popup: PopupWindowImpl? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setDialog(dialogExt: DialogExt?) {
        this.dialogExt = dialogExt
        bind()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_msg_view_header, container, false)
        vc = MsgViewHeaderVc(view, VcCallbackImpl(this))
        bind()
        return view
    }

    override fun onDestroyView() {
        popup?.dismiss()
        popup = null
        vc = null
    }

    private fun bind() {
        val ext = dialogExt ?: return
        val dialog = ext.dialog
        val chat = dialog?.chatSettings
        if (dialog?.peerType == PeerType.CHAT && chat != null) {
            vc?.setTitle(chat.title, context.resources.getQuantityString(R.plurals.vkim_chat_members, chat.membersCount, chat.membersCount))
        } else {
            vc?.setTitle(DisplayNameFormatter().format(ext.profiles.getProfile(ext.id)), "")
        }
    }

    /**
     * The actions that the dialog's menu lists: the peer's or community's profile, calls to a peer that takes them,
     * a chat's settings, the attachments, the invite link when the account may invite, turning the
     * notifications off or on, leaving a chat or returning to it, and showing or hiding the pinned
     * message.
     */
    fun getActions(): List<DialogAction> {
        val ext = dialogExt ?: return emptyList()
        val dialog = ext.dialog
        val actions = ArrayList<DialogAction>()
        if (dialog?.peerType == PeerType.USER) actions.add(DialogAction.OPEN_USER_PROFILE)
        if (dialog?.peerType == PeerType.GROUP) actions.add(DialogAction.OPEN_GROUP_PROFILE)
        if (dialog?.peerType == PeerType.USER && (ext.profiles.getProfile(ext.id) as? User)?.canCall == true) {
            actions.add(DialogAction.AUDIO_BTN_AUDIO_CALL)
            actions.add(DialogAction.AUDIO_BTN_VIDEO_CALL)
        }
        if (dialog?.peerType == PeerType.CHAT) actions.add(DialogAction.CHAT_SETTINGS)
        actions.add(DialogAction.SHOW_ATTACHES)
        if (dialog?.chatSettings?.canInvite == true) actions.add(DialogAction.CHANNEL_INVITE_LINK)
        val until = dialog?.notificationsDisabledUntil ?: 0L
        actions.add(if (until < 0 || until > System.currentTimeMillis()) DialogAction.NOTIFICATIONS_ON else DialogAction.NOTIFICATIONS_OFF)
        val chat = dialog?.chatSettings
        if (dialog?.peerType == PeerType.CHAT && chat != null && !chat.isKicked) {
            actions.add(if (chat.isLeft) DialogAction.RETURN else DialogAction.LEAVE)
        }
        if (dialog?.pinnedMsg != null && DialogPermissionHelper.canChangePinnedMsg(ext.id)) {
            actions.add(if (dialog.isPinnedMsgVisible) DialogAction.PINNED_MSG_HIDE else DialogAction.PINNED_MSG_SHOW)
        }
        return actions
    }

    internal fun handleTitleClick() {
        callback?.onTitleClick()
    }

    internal fun handleSubtitleClick() {
        callback?.onTitleClick()
    }

    /** Calls are in the actions menu (the app's VoIP): the header shows no call button. */
    internal fun handleCallButtonClick() {
    }

    internal fun handleMoreButtonClick() {
        val anchor = vc?.moreButton ?: return
        val list = DialogActionsListView(context)
        list.setDialogActions(getActions())
        val window = PopupWindowImpl(list)
        list.onActionClickListener = { action ->
            window.dismiss()
            callback?.onActionClick(action)
        }
        popup?.dismiss()
        popup = window
        window.showAsDropDownWhenReady(anchor, 0, 0, Gravity.END)
    }
}
