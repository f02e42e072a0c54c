package com.dalsaza.lite.fragments.messages

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dalsaza.lite.im.ImEngineHolder
import com.dalsaza.lite.im.bridge.VkImBridge
import com.vk.core.fragments.BaseFragment
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.commands.messages.MsgHistoryExt
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs
import com.vk.im.engine.commands.messages.MsgHistoryGetCmd
import com.vk.im.engine.commands.messages.MsgSendViaBgCmd
import com.vk.im.engine.events.OnMsgSendEvent
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapter
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.themes.ImThemeHelper
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A chat: the header with the dialog's title, the messages (the cached page, then the server's),
 * "earlier messages" while the history goes on, and the write bar that sends a message.
 */
class MsgViewFragment : BaseFragment(), MsgListAdapterCallback {

    class MsgViewNavigator : Navigator(MsgViewFragment::class.java) {
        fun withDialogExt(dialogExt: DialogExt) = apply { args.putParcelable(NavigatorKeys.DIALOG, dialogExt) }

        fun withNestedMsg(msg: NestedMsg) = apply { args.putParcelable(KEY_NESTED_MSG, msg) }

        fun withPinnedMsg(msg: PinnedMsg) = apply { args.putParcelable(KEY_PINNED_MSG, msg) }
    }

    private val disposables = CompositeDisposable()
    private val adapter = MsgListAdapter()
    private var dialogExt: DialogExt? = null
    private var dialogId = 0
    private var limit = PAGE_SIZE
    private var list: RecyclerView? = null
    private var toolbar: Toolbar? = null
    private var errorView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val themed = inflater.cloneInContext(ContextThemeWrapper(inflater.context, ImThemeHelper.currentTheme()))
        val view = themed.inflate(R.layout.vkim_msg_view_fragment, container, false)
        val ext = arguments?.getParcelable<DialogExt>(NavigatorKeys.DIALOG)
        dialogExt = ext
        dialogId = ext?.id ?: 0
        toolbar = view.findViewById(R.id.vkim_toolbar)
        errorView = view.findViewById(R.id.vkim_msg_error)
        adapter.callback = this
        list = view.findViewById<RecyclerView>(R.id.vkim_msg_list).also {
            it.layoutManager = LinearLayoutManager(view.context).apply { stackFromEnd = true }
            it.adapter = adapter
        }
        val edit = view.findViewById<EditText>(R.id.writebar_edit)
        view.findViewById<View>(R.id.vkim_send).setOnClickListener {
            val text = edit.text.toString().trim()
            if (text.isNotEmpty()) {
                edit.setText("")
                disposables.add(ImEngineHolder.get().submitAsync(this, MsgSendViaBgCmd(dialogId, text)).subscribe({}, ::showError))
            }
        }
        showHeader(ext)
        disposables.add(ImEngineHolder.get().getEvents()
            .filter { it is OnMsgSendEvent && it.dialogId == dialogId || it is OnMsgUpdateEvent && it.msgIdsByDialogId.get(dialogId) != null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { load(Source.CACHE) })
        disposables.add(ImEngineHolder.get().submitAsync(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.ACTUAL, false, this)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ext2 -> showHeader(DialogExt(com.vk.im.engine.models.EntityWithId(dialogId, ext2.dialogs.getCached(dialogId), true), ext2.profiles)) }, {}))
        load(Source.CACHE)
        load(Source.NETWORK)
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        list = null
        super.onDestroyView()
    }

    private fun showHeader(ext: DialogExt?) {
        if (ext?.dialog != null) dialogExt = ext
        val dialog: Dialog? = dialogExt?.dialog
        val profiles = dialogExt?.profiles ?: ProfilesInfo()
        toolbar?.title = if (dialog?.peerType == PeerType.CHAT) dialog.chatSettings?.title.orEmpty()
        else DisplayNameFormatter().format(profiles.getProfile(dialogId))
    }

    private fun load(source: Source) {
        val args = MsgHistoryGetArgs.Builder().setDialogId(dialogId).setLimit(limit).setSource(source).setAwaitNetwork(true).build()
        disposables.add(ImEngineHolder.get().submitAsync(this, MsgHistoryGetCmd(args))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showHistory, ::showError))
    }

    private fun showHistory(ext: MsgHistoryExt) {
        errorView?.visibility = View.GONE
        adapter.setMsgs(ext.history.list, ext.profiles, ext.history.hasHistoryBefore, dialogExt?.dialog?.readTillInMsgId ?: 0)
    }

    private fun showError(e: Throwable) {
        errorView?.let {
            it.text = e.message ?: e.toString()
            it.visibility = View.VISIBLE
        }
    }

    override fun onAttachClick(msg: Msg?, nestedMsg: NestedMsg?, attach: Attach) {
        if (attach is AttachLink) VkImBridge.bridge.openLink(requireContext(), attach.url)
    }

    override fun onAttachLongClick(msg: Msg?, nestedMsg: NestedMsg?, attach: Attach) = Unit

    override fun onMemberClick(member: Member) = Unit

    override fun onMsgLongClick(msg: Msg) = Unit

    /** Asks the server for a page more of the history, before what is shown. */
    override fun onLoadMoreClick() {
        limit += PAGE_SIZE
        load(Source.NETWORK)
    }

    companion object {
        const val PAGE_SIZE = 30
        const val KEY_NESTED_MSG = "nested_msg"
        const val KEY_PINNED_MSG = "pinned_msg"
    }
}
