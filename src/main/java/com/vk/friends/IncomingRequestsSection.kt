/*
 * Section for incoming friend requests. Its header goes at the top whenever the adapter's
 * requestCount is above zero, and that count is bound into the header. It never asks for a
 * divider.
 */
package com.vk.friends

import android.support.v7.widget.RecyclerView
import com.vk.common.widget.HeaderHolder
import com.dalsaza.lite.RequestUserProfile

internal class IncomingRequestsSection(adapter: FriendRequestsAdapter) : FriendRequestsAdapter.Section(adapter) {

    override fun shouldShowAtTop(profile: RequestUserProfile?): Boolean {
        // The profile argument is ignored; only the adapter's count decides.
        return adapter.requestCount > 0
    }

    override fun bindHeader(holder: RecyclerView.ViewHolder, requestPosition: Int) {
        (holder as HeaderHolder).bind(adapter.requestCount)
    }

    override fun shouldShowDivider(oldProfile: RequestUserProfile?, newProfile: RequestUserProfile?, oldPosition: Int, newPosition: Int): Boolean {
        return false
    }

}
