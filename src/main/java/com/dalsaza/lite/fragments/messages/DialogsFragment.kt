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
open class DialogsFragment : BaseFragment(), DialogsListVc.Callback {
    private var presenter: DialogsListPresenter? = null
    protected var toolbar: Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_dialogs_fragment, container, false)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.vkim_messages_open)
            setupMenu(this)
        }
        presenter = DialogsListPresenter(ImEngineHolder.get()).apply {
            setVc(DialogsListVc(view, this@DialogsFragment))
            loadInit()
        }
        return view
    }

    protected open fun setupMenu(toolbar: Toolbar) {
        toolbar.menu.add(0, R.string.vkim_search, 0, R.string.vkim_search)
        toolbar.menu.add(0, R.string.vkim_new_chat, 0, R.string.vkim_new_chat)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.string.vkim_search -> MsgSearchFragment.navigator(SelectionMode.OPEN).open(requireContext())
                R.string.vkim_new_chat -> SelectionNavigator().openForResult(this, REQUEST_NEW_CHAT_MEMBERS)
            }
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val ids = data?.getIntArrayExtra(DialogsSelectionFragment.KEY_DIALOG_IDS)
        if (requestCode == REQUEST_NEW_CHAT_MEMBERS && resultCode == Activity.RESULT_OK && ids != null) {
            // A user's dialog id is the user's id.
            NewChatFragment.open(requireContext(), ids.filter { ImDialogsUtils.getPeerType(it) == PeerType.USER }.toIntArray())
        }
    }

    override fun onDestroyView() {
        toolbar = null
        presenter?.release()
        presenter?.setVc(null)
        presenter = null
        super.onDestroyView()
    }

    override fun onDialogClick(dialog: Dialog) {
        VkDialogsBridge.open(requireContext(), DialogExt(EntityWithId(dialog.id, dialog, true), ProfilesInfo()))
    }

    /**
     * A dialog's options: a chat's settings, the attachments, a chat's invite link when the account may invite, and a
     * user's dialog's shortcut on the home screen.
     */
    override fun onDialogLongClick(dialog: Dialog) {
        val context = requireContext()
        val ext = DialogExt(EntityWithId(dialog.id, dialog, true), ProfilesInfo())
        val options = ArrayList<Pair<Int, () -> Unit>>()
        if (dialog.isGroup) options.add(R.string.vkim_dialog_option_settings to { VkDialogsBridge.openChatSettings(context, ext) })
        options.add(R.string.vkim_dialog_option_attaches to { VkDialogsBridge.openById(context, dialog.id) })
        if (dialog.chatSettings?.canInvite == true) options.add(R.string.vkim_dialog_option_invite_link to { VkDialogsBridge.openMakeLink(context, ext) })
        if (ImDialogsUtils.getPeerType(dialog.id) == PeerType.USER) options.add(R.string.vkim_dialog_option_shortcut to { addShortcut(dialog.id) })
        AlertDialog.Builder(context)
            .setItems(options.map { getString(it.first) }.toTypedArray()) { _, which -> options[which].second() }
            .show()
    }

    /** Pins the dialog with the user on the home screen, with the user's cached name and photo. */
    private fun addShortcut(userId: Int) {
        val context = requireContext()
        ImEngineHolder.get().submitAsync(this, UsersGetByIdCmd(intListOf(userId), Source.CACHE))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ users ->
                val user = users.getCached(userId)
                ShortcutManagerWrapper(context).addDialogShortcut(UserProfile(JSONObject().put("id", userId)
                    .put("first_name", user?.title.orEmpty()).put("photo_200", user?.avatar?.pickImage()?.url)))
            }, {})
    }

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
        private const val REQUEST_NEW_CHAT_MEMBERS = 1
    }
}
