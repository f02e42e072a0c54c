/*
 * Builds the dialogs screen. onCreateView inflates the layout and sets up the toolbar menu, then
 * pairs a DialogsListPresenter with a DialogsListVc; the Vc calls back into this fragment for
 * clicks, paging, retry and filter changes. A long click builds a list of options, each a string
 * id paired with an action, and the engine commands among them remove the dialog's row only once
 * the engine finishes. New-chat members come back through onActivityResult. handleShortcut turns
 * ImDialogShortcutArgs into a UserProfile for ShortcutManagerWrapper.
 */
package com.dalsaza.lite.fragments.messages

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.ShortcutManagerWrapper
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.fragments.messages.dialogs.DialogsSelectionFragment
import com.dalsaza.lite.fragments.messages.dialogs.RemoveItemAction
import com.dalsaza.lite.fragments.messages.dialogs.ShortcutConsumer
import com.dalsaza.lite.fragments.messages.dialogs.WidgetDelegate
import com.dalsaza.lite.shortcuts.ImDialogShortcutArgs
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.commands.messages.MsgDeleteAllCmd
import com.vk.im.engine.commands.requests.MsgRequestStatusChangeCmd
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.ui.components.dialogs_list.DialogItem
import com.vk.lists.ListDataSet
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import android.widget.Toast
import com.dalsaza.lite.fragments.messages.dialogs.SelectionNavigator
import com.dalsaza.lite.im.ImEngineHolder
import com.dalsaza.lite.im.bridge.VkDialogsBridge
import com.vk.im.engine.models.PeerType
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.pickImage
import com.vk.im.engine.commands.users.UsersGetByIdCmd
import com.vk.im.engine.utils.collection.intListOf
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import com.vk.im.engine.utils.ImDialogsUtils
import com.vk.core.fragments.BaseFragment
import com.vk.im.engine.models.EntityWithId
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.components.common.DialogsFilterChangeSource
import com.vk.im.ui.components.dialogs_list.DialogsListPresenter
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc

/**
 * "Messages": the dialogs list, the cached dialogs first, then the server's, paged as it scrolls. Its
 * menu opens the message search and a new chat (its members chosen first).
 */
open class DialogsFragment : BaseFragment(), DialogsListVc.Callback, WidgetDelegate {
    /**
     * Set in onCreateView and released in onDestroyView; the null-safe calls make later callbacks
     * do nothing.
     */
    private var presenter: DialogsListPresenter? = null
    private var listVc: DialogsListVc? = null
    /**
     * Protected so subclasses that override setupMenu can reach the toolbar; it is null outside
     * the view's lifetime.
     */
    protected var toolbar: Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_dialogs_fragment, container, false)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.vkim_messages_open)
            setupMenu(this)
        }
        presenter = DialogsListPresenter(ImEngineHolder.get()).apply {
            // listVc keeps the Vc, because dataSet() reads its rows.
            setVc(DialogsListVc(view, this@DialogsFragment).also { listVc = it })
            loadInit()
        }
        return view
    }

    /**
     * The string resource ids also serve as menu item ids, so the click handler matches on the
     * same R.string values; returning true marks every click as handled.
     */
    protected open fun setupMenu(toolbar: Toolbar) {
        toolbar.menu.add(0, R.string.vkim_search, 0, R.string.vkim_search)
        toolbar.menu.add(0, R.string.vkim_new_chat, 0, R.string.vkim_new_chat)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.string.vkim_search -> MsgSearchFragment.navigator(SelectionMode.OPEN).open(requireContext())
                // Its chosen ids arrive in onActivityResult under REQUEST_NEW_CHAT_MEMBERS.
                R.string.vkim_new_chat -> SelectionNavigator().openForResult(this, REQUEST_NEW_CHAT_MEMBERS)
            }
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null Intent just leaves ids null; other request codes, a cancel, or no ids do nothing.
        val ids = data?.getIntArrayExtra(DialogsSelectionFragment.KEY_DIALOG_IDS)
        if (requestCode == REQUEST_NEW_CHAT_MEMBERS && resultCode == Activity.RESULT_OK && ids != null) {
            // A user's dialog id is the user's id.
            NewChatFragment.open(requireContext(), ids.filter { ImDialogsUtils.getPeerType(it) == PeerType.USER }.toIntArray())
        }
    }

    /**
     * Releases the presenter before detaching its Vc, and clears listVc so that dataSet() then
     * returns an empty set.
     */
    override fun onDestroyView() {
        toolbar = null
        listVc = null
        presenter?.release()
        presenter?.setVc(null)
        presenter = null
        super.onDestroyView()
    }

    override fun onDialogClick(dialog: Dialog) {
        // Wraps the row's Dialog in a DialogExt with an empty ProfilesInfo, built the same way as
        // in onDialogLongClick and the search screen.
        VkDialogsBridge.open(requireContext(), DialogExt(EntityWithId(dialog.id, dialog, true), ProfilesInfo()))
    }

    /**
     * A dialog's options: a message request's answer (accept or decline), a chat's settings, the attachments, a chat's
     * invite link when the account may invite, deleting the dialog, and a user's dialog's shortcut on the home screen.
     */
    override fun onDialogLongClick(dialog: Dialog) {
        val context = requireContext()
        val ext = DialogExt(EntityWithId(dialog.id, dialog, true), ProfilesInfo())
        // Labels and actions share one list, so the tapped index picks the matching action. For
        // example, a pending request in a user's dialog without chat settings gives accept,
        // decline, attachments, delete and shortcut, in that order.
        val options = ArrayList<Pair<Int, () -> Unit>>()
        if (dialog.msgRequestStatus == MsgRequestStatus.PENDING) {
            // presenter?.changerTag goes with the command; it is null once the view is destroyed.
            options.add(R.string.vkim_dialog_option_accept to { removeRowAfter(dialog, MsgRequestStatusChangeCmd(dialog.id, MsgRequestStatus.ACCEPTED, presenter?.changerTag)) })
            options.add(R.string.vkim_dialog_option_deny to { removeRowAfter(dialog, MsgRequestStatusChangeCmd(dialog.id, MsgRequestStatus.REJECTED, presenter?.changerTag)) })
        }
        if (dialog.isGroup) options.add(R.string.vkim_dialog_option_settings to { VkDialogsBridge.openChatSettings(context, ext) })
        options.add(R.string.vkim_dialog_option_attaches to { VkDialogsBridge.openById(context, dialog.id) })
        if (dialog.chatSettings?.canInvite == true) options.add(R.string.vkim_dialog_option_invite_link to { VkDialogsBridge.openMakeLink(context, ext) })
        options.add(R.string.vkim_dialog_option_delete to { removeRowAfter(dialog, MsgDeleteAllCmd(dialog.id, presenter?.changerTag)) })
        if (ImDialogsUtils.getPeerType(dialog.id) == PeerType.USER) options.add(R.string.vkim_dialog_option_shortcut to { addShortcut(dialog.id) })
        AlertDialog.Builder(context)
            .setItems(options.map { getString(it.first) }.toTypedArray()) { _, which -> options[which].second() }
            .show()
    }

    /**
     * Runs the dialog's deletion (messages.deleteConversation) or a request's answer (MsgRequestStatusChangeCmd, whose job
     * sends messages.acceptMessageRequest or messages.denyMessageRequest); the dialog's row goes once the engine has done it.
     */
    private fun removeRowAfter(dialog: Dialog, cmd: ImEngineCmd<*>) {
        // Success and failure are both handled on the main thread. A failure toasts the error's
        // message, or its toString when there is none, and only while the fragment still has a
        // context.
        ImEngineHolder.get().submitCompletable(this, cmd)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                // A reload from the cache may have moved the row or taken it out meanwhile, so its position is read now.
                val position = dataSet().indexOfFirst { it.dialog.id == dialog.id }
                // A row that is gone by then (-1) is left alone.
                if (position >= 0) RemoveItemAction(this, position).run()
            }, Consumer { e -> context?.let { Toast.makeText(it, e.message ?: e.toString(), Toast.LENGTH_SHORT).show() } })
    }

    /**
     * Returns an empty set when no Vc is attached, so after onDestroyView removeRowAfter finds no
     * row.
     */
    override fun dataSet(): ListDataSet<DialogItem> = listVc?.dataSet ?: ListDataSet()

    /** Pins the dialog with the user on the home screen, with the user's cached name and photo. */
    private fun addShortcut(userId: Int) {
        // Reads the user from the cache only. A missing user gives an empty title and a null
        // avatar url, and the shortcut is still requested; errors are dropped by the empty
        // Consumer.
        ImEngineHolder.get().submitAsync(this, UsersGetByIdCmd(intListOf(userId), Source.CACHE))
            .map { users -> users.getCached(userId).let { ImDialogShortcutArgs(userId, it?.title.orEmpty(), it?.avatar?.pickImage()?.url) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShortcutConsumer<Unit>(this) { context?.let { Toast.makeText(it, R.string.vkim_shortcut_requested, Toast.LENGTH_SHORT).show() } }, Consumer {})
    }

    override fun handleShortcut(args: ImDialogShortcutArgs) {
        // Builds a minimal profile: the dialog id as id, the title as first_name, and the avatar
        // url as photo_200. JSONObject.put with a null value leaves that key out.
        ShortcutManagerWrapper(requireContext()).addDialogShortcut(UserProfile(JSONObject().put("id", args.dialogId)
            .put("first_name", args.title).put("photo_200", args.avatarUrl)))
    }

    /**
     * Filter changes, paging and retry from the Vc each go straight to the presenter; once the
     * view is destroyed they are dropped.
     */
    override fun onFilterChange(filter: DialogsFilter, source: DialogsFilterChangeSource) {
        presenter?.changeFilter(filter)
    }

    override fun onLoadMore() {
        presenter?.loadMore()
    }

    override fun onRetry() {
        presenter?.retry()
    }

    companion object {
        /**
         * The request code onActivityResult checks for the selection's result.
         */
        private const val REQUEST_NEW_CHAT_MEMBERS = 1
    }
}
