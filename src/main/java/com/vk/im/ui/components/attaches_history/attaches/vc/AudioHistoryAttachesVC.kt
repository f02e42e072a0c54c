/*
 * Configures the audio tab of the attachment history with its localized empty-list text and tab
 * title, a vertical list layout, and an adapter whose clicks go to the component.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.AudioAttachesComponent
import com.vk.im.ui.components.attaches_history.attaches.adapter.AudioAttachAdapter
import com.vk.im.ui.views.adapter.DelegationAdapter

class AudioHistoryAttachesVC(context: Context, component: AudioAttachesComponent, peerId: Int) : BaseHistoryAttachesVC(component, peerId) {

    override val emptyListText: String = context.getString(R.string.vkim_history_attaches_empty_list_audio)

    override val tabTitle: String = context.getString(R.string.vkim_history_attaches_tab_audio)

    override val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * The callback is attached once at construction, so every audio item's actions reach the same
     * component passed to this controller.
     */
    override val adapter: DelegationAdapter = AudioAttachAdapter().apply {
        setCallback(AudioHistoryAttachCallback(component))
    }
}
