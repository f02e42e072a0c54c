/*
 * Builds the search screen for a SelectionMode read from the arguments. PagerAdapterFactory makes
 * the pager adapter for that mode, the tab strip shows only when there is more than one page, and
 * each edit of the query field runs adapter.search with the engine. A peer click either returns
 * the dialog id as the screen's result (CHOOSE) or opens the dialog. A message click always opens
 * the message's dialog, and the adapter is released in onDestroyView.
 */
package com.dalsaza.lite.fragments.messages

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalsaza.lite.R
import com.dalsaza.lite.im.ImEngineHolder
import com.dalsaza.lite.im.bridge.VkDialogsBridge
import com.vk.core.fragments.BaseFragment
import com.vk.im.engine.models.EntityWithId
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.components.msg_search.vc.MsgSearchPagerAdapter
import com.vk.im.ui.components.msg_search.vc.PagerAdapterFactory
import com.vk.im.ui.components.msg_search.vc.VcCallback
import com.vk.navigation.Navigator

/**
 * The message search: the dialog list's "Search" opens it with two pages (the dialogs, and all: the
 * dialogs and the messages that messages.search finds), a choice of dialogs with the dialogs' page
 * alone, whose tap gives the dialog as the screen's result.
 */
class MsgSearchFragment : BaseFragment(), VcCallback {
    private var adapter: MsgSearchPagerAdapter? = null
    /**
     * Parsed on every access. Missing arguments give OPEN, and a name that is not a SelectionMode
     * makes valueOf throw.
     */
    private val mode: SelectionMode
        get() = SelectionMode.valueOf(arguments?.getString(KEY_MODE) ?: SelectionMode.OPEN.name)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_msg_search, container, false)
        val adapter = PagerAdapterFactory(requireContext(), this, inflater).createAdapter(mode).also { this.adapter = it }
        val pager = view.findViewById<ViewPager>(R.id.vkim_viewpager)
        pager.adapter = adapter
        view.findViewById<TabLayout>(R.id.vkim_tab_layout).apply {
            setupWithViewPager(pager)
            // With a single page the tabs are hidden.
            visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
        }
        view.findViewById<EditText>(R.id.vkim_query).addTextChangedListener(object : TextWatcher {
            // Runs on every change, including a cleared field, with no delay between keystrokes.
            override fun afterTextChanged(s: Editable) = adapter.search(ImEngineHolder.get(), s.toString())

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        })
        return view
    }

    override fun onDestroyView() {
        adapter?.release()
        adapter = null
        super.onDestroyView()
    }

    /**
     * Always lets the Vc load more peers.
     */
    override fun canLoadMorePeers(): Boolean = true

    override fun onPeerClick(dialog: Dialog) {
        if (mode == SelectionMode.CHOOSE) {
            // The caller reads the chosen id from the returned Intent under KEY_DIALOG_ID.
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_DIALOG_ID, dialog.id))
            finish()
        } else {
            VkDialogsBridge.open(requireContext(), DialogExt(EntityWithId(dialog.id, dialog, true), ProfilesInfo()))
        }
    }

    override fun onMsgClick(msg: MsgFromUser) {
        // Only the id is set on the new Dialog; its other fields keep their defaults.
        val dialog = Dialog().apply { id = msg.dialogId }
        VkDialogsBridge.open(requireContext(), DialogExt(EntityWithId(dialog.id, dialog, true), ProfilesInfo()))
    }

    companion object {
        const val KEY_MODE = "selection_mode"
        const val KEY_DIALOG_ID = "dialog_id"

        /**
         * The mode travels by name, which the mode getter turns back with valueOf.
         */
        fun navigator(mode: SelectionMode) = Navigator(MsgSearchFragment::class.java, Bundle().apply { putString(KEY_MODE, mode.name) })
    }
}
