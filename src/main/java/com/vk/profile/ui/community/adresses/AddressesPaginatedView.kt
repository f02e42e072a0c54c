/*
 * Wraps the addresses RecyclerView so that scrolling to its last row calls the end-reached
 * listener, which the presenter sets to load the next page.
 */
package com.vk.profile.ui.community.adresses

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.profile.view.CommunityAddressView

/** The addresses list as pages: it asks for the next page when its last row comes into view. */
class AddressesPaginatedView(
    private val recycler: RecyclerView,
    private val adapter: PaginatedRecyclerAdapter<AddressesAdapter>,
    view: CommunityAddressView
) {
    /**
     * Does nothing until a listener is set.
     */
    private var onEndReached: () -> Unit = {}

    init {
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                // The listener fires on every scroll event while the last row is visible, so
                // repeats must be handled by the caller. A zero item count never triggers it.
                if (adapter.itemCount > 0 && last >= adapter.itemCount - 1) onEndReached()
            }
        })
    }

    fun setOnEndReached(listener: () -> Unit) {
        onEndReached = listener
    }
}
