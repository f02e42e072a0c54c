/*
 * A base header provider for notification lists that holds an optional first and last index. By
 * default it reports no headers, uses view type 2 and builds a HeaderHolder, so subclasses decide
 * where headers appear.
 */
package com.vk.notifications

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.common.widget.HeaderHolder
import com.vk.dto.notifications.NotificationsGetResponse.NotificationsResponseItem
import com.vk.lists.HeaderAdapter

abstract class NotificationsHeaderAdapter(
    var firstIndex: Int?,
    var lastIndex: Int?
) : HeaderAdapter.HeaderProvider<NotificationsResponseItem> {

    /**
     * A null firstIndex becomes Integer.MAX_VALUE, so comparisons treat an unset index as lying
     * past every real position.
     */
    fun firstIndexOrMax(): Int {
        return firstIndex ?: Integer.MAX_VALUE
    }

    open override fun getViewType(): Int {
        return 2
    }

    open override fun hasHeader(item: NotificationsResponseItem): Boolean {
        return false
    }

    /**
     * Goes through createHeaderHolder, so a subclass can swap the holder without changing this
     * method.
     */
    open override fun createViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return createHeaderHolder(viewGroup)
    }

    open fun createHeaderHolder(viewGroup: ViewGroup): HeaderHolder {
        return HeaderHolder(viewGroup, 2131689570)
    }
}
