/*
 * Fills in the link tab of the attachments history on top of BaseHistoryAttachesVC. The empty-list
 * text and the tab title come from string resources, and the list is a vertical linear one. The
 * adapter's row taps open a link and long taps copy it, both through the LinkAttachesComponent.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.LinkAttachesComponent
import com.vk.im.ui.components.attaches_history.attaches.adapter.LinkAttachAdapter
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachCallback
import com.vk.im.ui.views.adapter.DelegationAdapter

class LinkHistoryAttachesVC(context: Context, component: LinkAttachesComponent, peerId: Int) : BaseHistoryAttachesVC(component, peerId) {
    override val emptyListText: String = context.getString(R.string.vkim_history_attaches_empty_list_link)

    override val tabTitle: String = context.getString(R.string.vkim_history_attaches_tab_link)

    override val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * The callback hands row gestures straight to the component, so this view controller keeps no
     * link state of its own.
     */
    override val adapter: DelegationAdapter = LinkAttachAdapter(object : LinkAttachCallback {
        override fun onLinkClick(link: AttachLink) = component.openLink(link)

        override fun onLinkLongClick(link: AttachLink) = component.copyLink(link)
    })
}
