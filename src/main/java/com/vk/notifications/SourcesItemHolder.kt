/*
 * Builds the fixed first row of the sources list: a plain TextView with the communities label that
 * opens CommunitiesManageNotificationsFragment on a tap. Its Item has view type 1.
 */
package com.vk.notifications

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.navigation.Navigator
import com.vk.notifications.settings.CommunitiesManageNotificationsFragment

/** The sources list's row of the communities' notifications, which it opens. */
class SourcesItemHolder(parent: ViewGroup, fragment: SourcesNotificationsSettingsFragment) : android.support.v7.widget.RecyclerView.ViewHolder(TextView(parent.context)) {
    init {
        (itemView as TextView).setText(R.string.notifications_communities)
        itemView.setOnClickListener { Navigator(CommunitiesManageNotificationsFragment::class.java).open(fragment.requireContext()) }
    }

    /** That row (view type 1). */
    class Item : com.vk.common.recycler.RecyclerItem() {
        override fun getViewType() = 1

        /**
         * Any two Items count as the same row with the same content, so setting the list again
         * keeps this row in place.
         */
        override fun isSameItem(item: com.vk.common.recycler.RecyclerItem) = item is Item

        override fun isSameContent(item: com.vk.common.recycler.RecyclerItem) = item is Item
    }
}
