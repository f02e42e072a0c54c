/*
 * Runs one dialog's screen. onCreateView reads the DialogExt from the arguments and builds the
 * header, message list, write bar, bot keyboard, banners and mentions around its id. It then
 * subscribes to engine events and loads the dialog and the history from both the cache and the
 * network. load numbers each history read so that only a newer one replaces the page shown, and
 * showHistory hands that page to MsgListAdapter. The fragment is the adapter's, banner's and
 * header's callback, turning clicks into profile screens, bridge calls or engine commands;
 * onDestroyView tears everything down and keeps the typed text in the arguments.
 */
package com.dalsaza.lite.fragments.messages

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.dalsaza.lite.im.ImEngineHolder
import com.dalsaza.lite.im.bridge.VkDialogsBridge
import com.dalsaza.lite.im.bridge.VkImBridge
import com.vk.profile.ui.BaseProfileFragment
import com.vk.voip.VoipViewModel
import com.dalsaza.lite.UserProfile
import org.json.JSONObject
import com.vk.im.engine.commands.chats.ChatLeaveCmd
import com.vk.im.engine.commands.dialogs.DialogNotificationsChangeCmd
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.models.EntityWithId
import com.vk.im.ui.components.common.DialogAction
import com.vk.im.ui.formatters.MsgToTextFormatter
import com.vk.im.ui.formatters.linkparser.LinkType
import com.vk.im.ui.utils.ClipboardUtils
import com.vk.im.ui.components.msg_send.MsgSendState
import com.vk.im.ui.components.msg_send.MsgShare
import com.vk.im.ui.components.msg_view.header.MsgViewHeaderComponent
import com.vk.im.ui.components.viewcontrollers.a.MentionsController
import com.vk.im.engine.utils.ImDialogsTypeUtils
import com.vk.core.fragments.BaseFragment
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.commands.messages.MsgHistoryExt
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs
import com.vk.im.engine.commands.messages.MsgHistoryGetCmd
import com.vk.im.engine.commands.messages.MsgSendViaBgCmd
import com.vk.im.engine.commands.dialogs.DialogKeyboardUpdateVisibility
import com.vk.im.engine.models.conversations.BotButton
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.conversations.ButtonType
import com.vk.im.ui.components.bot_keyboard.BotKeyboardVc
import com.vk.im.ui.components.viewcontrollers.msgsend.IMsgSendVc
import com.dalsaza.lite.im.bridge.VkImBridges
import com.vk.im.engine.events.OnMsgSendEvent
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapter
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner.BannerController
import com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner.BannerControllerDelegate
import com.vk.im.ui.themes.ImThemeHelper
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A chat: the header with the dialog's title, the messages (the cached page, then the server's),
 * "earlier messages" while the history goes on, and the write bar that sends a message.
 */
class MsgViewFragment : BaseFragment(), MsgListAdapterCallback, BannerControllerDelegate, MsgViewHeaderComponent.Callback {

    /**
     * Fills the screen's arguments: the DialogExt under NavigatorKeys.DIALOG that onCreateView
     * reads, and a nested or pinned message under their keys. Each setter returns the navigator,
     * so the calls chain.
     */
    class MsgViewNavigator : Navigator(MsgViewFragment::class.java) {
        fun withDialogExt(dialogExt: DialogExt) = apply { args.putParcelable(NavigatorKeys.DIALOG, dialogExt) }

        fun withNestedMsg(msg: NestedMsg) = apply { args.putParcelable(KEY_NESTED_MSG, msg) }

        fun withPinnedMsg(msg: PinnedMsg) = apply { args.putParcelable(KEY_PINNED_MSG, msg) }
    }

    /**
     * Holds every engine subscription; onDestroyView clears it so that no result reaches a
     * destroyed view.
     */
    private val disposables = CompositeDisposable()
    /**
     * The history's cache reads, numbered as they start; a server read's page (merged into the cache) is read again from the
     * cache as it arrives. None waits for another (the server's may wait for the network); a page older than the one shown is dropped.
     */
    private var reads = 0
    /**
     * The number of the read whose page is on screen; a result is shown only when its number is
     * higher. For example, the cache read 1 and the network read 2 start together. When 2 arrives
     * it starts cache read 3; if 3 is shown before 1 returns, read 1 is dropped (1 > 3 is false).
     */
    private var shownRead = 0
    /**
     * Lives as long as the fragment, not just the view; its callback is set in onCreateView.
     */
    private val adapter = MsgListAdapter()
    private var dialogExt: DialogExt? = null
    /**
     * 0 when the arguments carry no DialogExt, and then every command and event filter uses 0.
     */
    private var dialogId = 0
    /**
     * The profiles of the last page shown, used to format a copied message.
     */
    private var profiles = ProfilesInfo()
    /**
     * The number of messages asked for per read. It grows by PAGE_SIZE with each load-more click
     * and is never lowered, so every later read (an event's reload too) asks for all the pages so
     * far, e.g. 90 after two clicks.
     */
    private var limit = PAGE_SIZE
    private var list: RecyclerView? = null
    private var header: MsgViewHeaderComponent? = null
    private var mentions: MentionsController? = null
    private var errorView: TextView? = null
    private var writeBar: IMsgSendVc? = null
    private var bannerController: BannerController? = null
    private var botKeyboard: BotKeyboardVc? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates through a copy of the inflater wrapped in the IM theme, so the layout's views
        // take that theme's attributes.
        val themed = inflater.cloneInContext(ContextThemeWrapper(inflater.context, ImThemeHelper.currentTheme()))
        val view = themed.inflate(R.layout.vkim_msg_view_fragment, container, false)
        val ext = arguments?.getParcelable<DialogExt>(NavigatorKeys.DIALOG)
        dialogExt = ext
        dialogId = ext?.id ?: 0
        header = MsgViewHeaderComponent(view.context, ImEngineHolder.get(), dialogId).also {
            it.setCallback(this)
            val container = view.findViewById<ViewGroup>(R.id.vkim_header_container)
            container.addView(it.createView(container, savedInstanceState))
        }
        errorView = view.findViewById(R.id.vkim_msg_error)
        adapter.callback = this
        list = view.findViewById<RecyclerView>(R.id.vkim_msg_list).also {
            // stackFromEnd keeps a short list against the bottom, next to the write bar.
            it.layoutManager = LinearLayoutManager(view.context).apply { stackFromEnd = true }
            it.adapter = adapter
        }
        // The write bar comes from the app's bridges (MsgSendVcFactory); what was typed waits in the screen's arguments.
        writeBar = VkImBridges.msgSendVcFactory.createMsgSendVc(ImEngineHolder.get(), VkImBridges, this, dialogId).also { bar ->
            arguments?.getParcelable<MsgSendState>(KEY_SEND_STATE)?.let { bar.text = it.msg.body.toString() }
            val container = view.findViewById<ViewGroup>(R.id.vkim_writebar_container)
            container.addView(bar.createView(container))
        }
        botKeyboard = BotKeyboardVc(view.findViewById(R.id.vkim_bot_keyboard), ::onBotButtonClick)
        bannerController = BannerController(view.context, ImEngineHolder.get(), VkImBridge).also {
            it.setDelegate(this)
            it.attach(view, savedInstanceState)
        }
        mentions = MentionsController(ImEngineHolder.get(), dialogId, view, object : MentionsController.MentionsCallback {
            // Mentions are offered only when ImDialogsTypeUtils says the dialog id is a chat's.
            override fun isAvailable(): Boolean = ImDialogsTypeUtils.isChat(dialogId)

            override fun isSuppressed(): Boolean = false
        })
        // Binds the banners and keyboard to the argument's DialogExt before any load returns.
        showHeader(ext)
        // A message sent or updated in this dialog reloads the cached history. That reload is
        // numbered like any other read, so an older page cannot overwrite it.
        disposables.add(ImEngineHolder.get().getEvents()
            .filter { it is OnMsgSendEvent && it.dialogId == dialogId || it is OnMsgUpdateEvent && it.msgIdsByDialogId.get(dialogId) != null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { load(Source.CACHE) })
        // A change to this dialog reloads its cached DialogExt for the banners and bot keyboard.
        disposables.add(ImEngineHolder.get().getEvents()
            .filter { it is OnDialogsUpdateEvent && it.dialogIds.contains(dialogId) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadDialog(Source.CACHE) })
        // The header loads the dialog as it is now (LoadAllByActualCmd); its change reloads the cached one here.
        loadDialog(Source.CACHE)
        // Both reads start together: the cache page usually shows first, and the network result
        // then starts a fresh cache read.
        load(Source.CACHE)
        load(Source.NETWORK)
        return view
    }

    override fun onDestroyView() {
        // The screen is made anew when Back brings it to the top again: what was typed waits in its arguments.
        writeBar?.let { arguments?.putParcelable(KEY_SEND_STATE, MsgSendState(MsgShare(body = it.text, time = System.currentTimeMillis()))) }
        writeBar?.destroyView()
        writeBar = null
        // clear rather than dispose, so the same CompositeDisposable still accepts subscriptions
        // when the view is made again.
        disposables.clear()
        bannerController?.detach()
        bannerController?.onDestroy()
        bannerController = null
        botKeyboard = null
        header?.destroy()
        header = null
        mentions?.onDestroy()
        mentions = null
        list = null
        super.onDestroyView()
    }

    /** The dialog with its peer's profile, for the header and the banners. */
    private fun loadDialog(source: Source) {
        // Errors are ignored, so the screen keeps the DialogExt it already has.
        disposables.add(ImEngineHolder.get().submitAsync(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, source, false, this)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ext -> showHeader(DialogExt(EntityWithId(dialogId, ext.dialogs.getCached(dialogId), true), ext.profiles)) }, {}))
    }

    private fun showHeader(ext: DialogExt?) {
        // A DialogExt without a dialog, e.g. when getCached finds none, does not replace the
        // current one, but the banners and keyboard are bound again either way.
        if (ext?.dialog != null) dialogExt = ext
        bannerController?.bindDialog(dialogExt)
        // show gets null unless the dialog marks its keyboard as visible.
        botKeyboard?.show(dialogExt?.dialog?.takeIf { it.isKeyboardVisible }?.keyboard)
    }

    /** A bot keyboard's text button sends its text; a one-time keyboard then goes. */
    private fun onBotButtonClick(keyboard: BotKeyboard, button: BotButton) {
        // Other button types do nothing here.
        if (button.type != ButtonType.TEXT) return
        // Send failures appear in the error view.
        disposables.add(ImEngineHolder.get().submitAsync(this, MsgSendViaBgCmd(dialogId, button.text)).subscribe({}, ::showError))
        if (keyboard.isOneTime) {
            // Submitted right after the send, without waiting for it to finish.
            disposables.add(ImEngineHolder.get().submitAsync(this, DialogKeyboardUpdateVisibility(dialogId, false, this)).subscribe({}, ::showError))
        }
    }

    override fun onTitleClick() {
        // Only users and communities have a profile to open; other peer types do nothing.
        when (dialogExt?.dialog?.peerType) {
            PeerType.USER -> onActionClick(DialogAction.OPEN_USER_PROFILE)
            PeerType.GROUP -> onActionClick(DialogAction.OPEN_GROUP_PROFILE)
            else -> Unit
        }
    }

    override fun onActionClick(action: DialogAction) {
        val context = requireContext()
        when (action) {
            // A community's dialog id is its negative id, which the profile screen opens as the community.
            DialogAction.OPEN_USER_PROFILE, DialogAction.OPEN_GROUP_PROFILE -> BaseProfileFragment.Builder(dialogId).open(context)
            DialogAction.SHOW_ATTACHES -> VkDialogsBridge.openById(context, dialogId)
            DialogAction.CHAT_SETTINGS -> dialogExt?.let { VkDialogsBridge.openChatSettings(context, it) }
            DialogAction.CHANNEL_INVITE_LINK -> dialogExt?.let { VkDialogsBridge.openMakeLink(context, it) }
            // Both call buttons start the same call, with a UserProfile built from the dialog id
            // and the peer's known name (empty when unknown).
            DialogAction.AUDIO_BTN_AUDIO_CALL, DialogAction.AUDIO_BTN_VIDEO_CALL -> VoipViewModel.startCall(UserProfile(JSONObject()
                .put("id", dialogId).put("first_name", dialogExt?.profiles?.getProfile(dialogId)?.name.orEmpty())), "im_header")
            DialogAction.LEAVE, DialogAction.RETURN -> disposables.add(ImEngineHolder.get()
                .submitAsync(this, ChatLeaveCmd(dialogId, action == DialogAction.LEAVE, this))
                .subscribe({}, ::showError))
            DialogAction.NOTIFICATIONS_ON, DialogAction.NOTIFICATIONS_OFF -> disposables.add(ImEngineHolder.get()
                .submitAsync(this, DialogNotificationsChangeCmd(dialogId, action == DialogAction.NOTIFICATIONS_ON, this))
                .subscribe({}, ::showError))
            else -> Unit
        }
    }

    private fun load(source: Source) {
        // setAwaitNetwork(true) is passed for cache reads too.
        val args = MsgHistoryGetArgs.Builder().setDialogId(dialogId).setLimit(limit).setSource(source).setAwaitNetwork(true).build()
        // Numbered at the start, so the order in which reads start decides which page wins.
        val started = ++reads
        disposables.add(ImEngineHolder.get().submitAsync(this, MsgHistoryGetCmd(args))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ext ->
                val read = if (source == Source.CACHE) started else return@subscribe load(Source.CACHE)
                if (read > shownRead) {
                    shownRead = read
                    showHistory(ext)
                }
            }, ::showError))
    }

    private fun showHistory(ext: MsgHistoryExt) {
        errorView?.visibility = View.GONE
        profiles = ext.profiles
        // A list that showed its newest message keeps showing it.
        val atBottom = list?.canScrollVertically(1) != true
        // atBottom is measured before setMsgs changes the rows. readTillInMsgId comes from the
        // current dialogExt, and is 0 while no dialog is known.
        adapter.setMsgs(ext.history.list, ext.profiles, ext.history.hasHistoryBefore, dialogExt?.dialog?.readTillInMsgId ?: 0)
        if (atBottom) list?.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * The error stays visible until the next page shown hides it.
     */
    private fun showError(e: Throwable) {
        errorView?.let {
            it.text = e.message ?: e.toString()
            it.visibility = View.VISIBLE
        }
    }

    override fun onAttachClick(msg: Msg?, nestedMsg: NestedMsg?, attach: Attach) {
        // Only link attachments are handled; taps on any other kind do nothing.
        if (attach is AttachLink) VkImBridge.bridge.openLink(requireContext(), attach.url)
    }

    override fun onAttachLongClick(msg: Msg?, nestedMsg: NestedMsg?, attach: Attach) = Unit

    /** A member's name (in a service message) opens the member's profile, a community's by its negative id. */
    override fun onMemberClick(member: Member) {
        // For example, a community member with id 5 opens profile -5.
        BaseProfileFragment.Builder(if (member.type == MemberType.GROUP) -member.id else member.id).open(requireContext())
    }

    /** Scrolls to the pinned message where the list shows it. */
    override fun onPinnedMsgClick(pinnedMsg: PinnedMsg, profilesInfo: ProfilesInfo) {
        // -1 when the pinned message is not among the loaded rows, and then nothing scrolls.
        val position = adapter.indexOfVkId(pinnedMsg.vkId)
        if (position >= 0) list?.scrollToPosition(position)
    }

    /** Copies the message as text. */
    override fun onMsgLongClick(msg: Msg) {
        val context = requireContext()
        // Formats with the profiles of the last page shown and the engine's current member.
        ClipboardUtils.copy(context, MsgToTextFormatter(context).format(msg, profiles, ImEngineHolder.get().member))
        Toast.makeText(context, R.string.vkim_msg_copied, Toast.LENGTH_SHORT).show()
    }

    /** Opens a link of a message's text: a web page or e-mail through the app's links, a mention's profile, a number in the dialer. */
    override fun onLinkClick(type: LinkType, link: String) {
        val context = requireContext()
        when (type) {
            LinkType.URL -> VkImBridge.bridge.openLink(context, link)
            LinkType.EMAIL -> VkImBridge.bridge.openLink(context, "mailto:$link")
            // Strips the leading letters and parses the rest: "id12" opens 12, while any other
            // prefix, such as "club34", opens -34. Text after the digits makes toInt throw.
            LinkType.MENTION -> BaseProfileFragment.Builder(link.trimStart { it.isLetter() }.toInt().let { if (link.startsWith("id")) it else -it }).open(context)
            // Keeps only digits and '+'; for example, "+7 (900) 1" becomes "tel:+79001".
            LinkType.PHONE, LinkType.NUMBERS -> VkImBridge.bridge.openLink(context, "tel:" + link.filter { it.isDigit() || it == '+' })
            LinkType.HASHTAG -> Unit
        }
    }

    /** Asks the server for a page more of the history, before what is shown. */
    override fun onLoadMoreClick() {
        // The whole history is read again with the larger limit, e.g. 30 and then 60.
        limit += PAGE_SIZE
        load(Source.NETWORK)
    }

    companion object {
        /**
         * Messages per page; the first reads ask for this many.
         */
        const val PAGE_SIZE = 30
        const val KEY_NESTED_MSG = "nested_msg"
        const val KEY_PINNED_MSG = "pinned_msg"
        const val KEY_SEND_STATE = "send_state"
    }
}
