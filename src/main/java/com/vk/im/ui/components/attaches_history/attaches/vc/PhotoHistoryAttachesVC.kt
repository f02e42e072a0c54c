/*
 * Configures the photo tab of the attachment history, laying its items out with a wrapping
 * FlexboxLayoutManager and sending adapter clicks through PhotoAttachCallback to the component.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.PhotoAttachesComponent
import com.vk.im.ui.components.attaches_history.attaches.adapter.PhotoAttachAdapter
import com.vk.im.ui.views.adapter.DelegationAdapter

class PhotoHistoryAttachesVC(private val context: Context, component: PhotoAttachesComponent, peerId: Int) : BaseHistoryAttachesVC(component, peerId) {

    override val emptyListText: String = context.getString(R.string.vkim_history_attaches_empty_list_photo)

    override val tabTitle: String = context.getString(R.string.vkim_history_attaches_tab_photo)

    /**
     * Unlike the layout manager, the adapter is created once and kept for the controller's
     * lifetime.
     */
    override val adapter: DelegationAdapter = PhotoAttachAdapter().apply {
        setCallback(PhotoAttachCallback(component))
    }

    // A new layout manager is created on every access
    override val layoutManager: RecyclerView.LayoutManager
        get() {
            val layoutManager = FlexboxLayoutManager(context)
            // The direction, wrap and justify settings are passed as raw integer constants, and
            // changing any of them changes how photos are arranged.
            layoutManager.setFlexDirection(0)
            layoutManager.setFlexWrap(1)
            layoutManager.setJustifyContent(3)
            return layoutManager
        }
}
