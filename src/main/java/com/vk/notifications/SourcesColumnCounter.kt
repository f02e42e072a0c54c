package com.vk.notifications

import com.vk.extensions.dpToPx
import com.vk.lists.AbstractPaginatedView

class SourcesColumnCounter(private val fragment: SourcesNotificationsSettingsFragment) : AbstractPaginatedView.SpanCountLookup {

    override fun spanCount(totalWidth: Int): Int {
        // Converts the screen width from dp to px for use as the fallback width.
        val screenWidth = fragment.getResources().dpToPx(fragment.getResources().getConfiguration().screenWidthDp.toFloat())
        val listView = SourcesNotificationsSettingsFragment.getPaginatedView(this.fragment)
        // Falls back to the screen width when the list is missing or leaves no room after its padding
        val rec = if (listView != null && (totalWidth - listView.recyclerView.paddingLeft) - listView.recyclerView.paddingRight > 0) (totalWidth - listView.recyclerView.paddingLeft) - listView.recyclerView.paddingRight else screenWidth

        // Integer division: 1080 px over 320 px columns gives 3, and a column wider than the space
        // gives 0.
        return rec / SourcesNotificationsSettingsFragment.getColumnWidth(this.fragment)
    }
}
