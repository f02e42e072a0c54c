package com.dalsaza.lite.fragments.messages

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.im.ImEngineHolder
import com.dalsaza.lite.im.bridge.VkDialogsBridge
import com.vk.core.fragments.BaseFragment
import com.vk.im.engine.models.EntityWithId
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.components.common.DialogsFilterChangeSource
import com.vk.im.ui.components.dialogs_list.DialogsListPresenter
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc

/** "Messages": the dialogs list, the cached dialogs first, then the server's, paged as it scrolls. */
class DialogsFragment : BaseFragment(), DialogsListVc.Callback {
    private var presenter: DialogsListPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_dialogs_fragment, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.vkim_messages_open)
        presenter = DialogsListPresenter(ImEngineHolder.get()).apply {
            setVc(DialogsListVc(view, this@DialogsFragment))
            loadInit()
        }
        return view
    }

    override fun onDestroyView() {
        presenter?.release()
        presenter?.setVc(null)
        presenter = null
        super.onDestroyView()
    }

    override fun onDialogClick(dialog: Dialog) {
        VkDialogsBridge.open(requireContext(), DialogExt(EntityWithId(dialog.id, dialog, true), ProfilesInfo()))
    }

    override fun onDialogLongClick(dialog: Dialog) = Unit

    override fun onFilterChange(filter: DialogsFilter, source: DialogsFilterChangeSource) {
        presenter?.changeFilter(filter)
    }

    override fun onLoadMore() {
        presenter?.loadMore()
    }

    override fun onRetry() {
        presenter?.retry()
    }
}
