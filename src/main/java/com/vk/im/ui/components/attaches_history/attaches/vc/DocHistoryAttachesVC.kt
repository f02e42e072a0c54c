/*
 * The document tab's list: a vertical column of title rows whose taps ask the component to open
 * the tapped document, with texts taken from string resources.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.DocAttachesComponent
import com.vk.im.ui.components.attaches_history.attaches.adapter.SimpleAttachAdapter
import com.vk.im.ui.views.adapter.DelegationAdapter

/**
 * Takes a DocAttachesComponent rather than the base type because rows call its openDoc.
 */
class DocHistoryAttachesVC(context: Context, component: DocAttachesComponent, peerId: Int) : BaseHistoryAttachesVC(component, peerId) {
    override val emptyListText: String = context.getString(R.string.vkim_history_attaches_empty_list_doc)

    override val tabTitle: String = context.getString(R.string.vkim_history_attaches_tab_doc)

    override val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * The cast assumes every row holds an AttachDoc. The trailing lambda returns the tapped row's
     * view, whatever it is given.
     */
    override val adapter: DelegationAdapter = SimpleAttachAdapter { item, position, view ->
        component.openDoc(item.historyAttach.attach as com.vk.im.engine.models.attaches.AttachDoc, position) { view }
    }
}
