/*
 * Builds the search pager adapter for a selection mode: OPEN gets a two-tab adapter (peer tab and
 * all tab), CHOOSE gets one peer tab. Tab data is built lazily on first use and then reused by
 * every later adapter from this factory. All tabs share the same delay and page size.
 */
package com.vk.im.ui.components.msg_search.vc

import android.content.Context
import android.view.LayoutInflater
import com.vk.im.engine.models.SearchMode
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.components.msg_search.MsgSearchState

class PagerAdapterFactory(
        private val context: Context,
        private val callback: VcCallback,
        private val inflater: LayoutInflater
) {
    private val searchState = MsgSearchState(searchMode = SearchMode.ALL)
    private val pageSize = 32L
    private val delay = 700L

    private val twoTabsData by lazy {
        val peerTabData = SearchPageData.createPeerTabData(context, delay, pageSize)
        // Only the all tab receives callback::canLoadMorePeers. The peer tab is built with just
        // context, delay and page size.
        val allTabData = SearchPageData.createAllTabData(context, delay, pageSize, callback::canLoadMorePeers)
        listOf(peerTabData, allTabData)
    }
    private val singleTabData by lazy {
        val peerTabData = SearchPageData.createPeerTabData(context, delay, pageSize)
        listOf(peerTabData)
    }

    fun createAdapter(selectionMode: SelectionMode): MsgSearchPagerAdapter {
        return when (selectionMode) {
            SelectionMode.OPEN -> TwoTabsMsgSearchPagerAdapter(twoTabsData, callback, inflater)
            SelectionMode.CHOOSE -> SingleTabMsgSearchPagerAdapter(singleTabData, callback, inflater)
        }
    }
}
