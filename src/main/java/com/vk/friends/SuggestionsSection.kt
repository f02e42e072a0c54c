/*
 * Section for suggestions whose header is titled with the suggestionsHeader string. It goes at the
 * top only when requestCount is zero and totalCount is positive.
 */
package com.vk.friends

import android.support.v7.widget.RecyclerView
import com.vk.common.widget.HeaderHolder
import com.dalsaza.lite.R
import com.dalsaza.lite.RequestUserProfile

internal class SuggestionsSection(adapter: FriendRequestsAdapter) : FriendRequestsAdapter.Section(adapter) {

    override fun shouldShowDivider(oldProfile: RequestUserProfile?, newProfile: RequestUserProfile?, oldPosition: Int, newPosition: Int): Boolean {
        // totalCount minus requestCount is the number of entries that are not requests; no divider
        // is shown unless there is at least one.
        if (adapter.totalCount - adapter.requestCount > 0) {
            if (adapter.requestCount == 0) {
                return true
            }

            // With 3 requests, the divider falls at newPosition 4, just past the request entries.
            if (adapter.requestCount + 1 == newPosition) {
                return true
            }
        }

        return false
    }

    override fun bindHeader(holder: RecyclerView.ViewHolder?, requestPosition: Int) {
        (holder as HeaderHolder).setTitle(R.string.suggestionsHeader)
    }

    override fun shouldShowAtTop(profile: RequestUserProfile?): Boolean {
        return adapter.requestCount == 0 && adapter.totalCount > 0
    }

}
