/*
 * Declares what a view controller for one attachments tab must provide: a title, a view built
 * inside a given container, and ways to show items with an optional diff, loading, refresh and
 * errors.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.support.v7.util.DiffUtil
import android.view.View
import android.view.ViewGroup
import com.vk.im.ui.views.adapter_delegate.ListItem

/** The view of one attach history tab. */
interface HistoryAttachesVC {
    val tabTitle: String

    fun createView(container: ViewGroup): View

    fun showItems(list: List<ListItem>, diff: DiffUtil.DiffResult?)

    fun showLoading(loading: Boolean)

    fun showPullToRefreshLoading(refreshing: Boolean)

    fun showError(error: Throwable)

    fun destroy()
}
