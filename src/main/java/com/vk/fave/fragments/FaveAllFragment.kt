/*
 * Shows the user's faves as a news-entry list with a header of faved pages. Results reach
 * showResult, which passes pages to the presenter and header and turns each fave into a news
 * entry, recording which fave it came from. The list's UI state callbacks report loading, empty,
 * error and content as a load-state event and choose the empty-view variant by whether a tag is
 * selected. A toolbar item opens search.
 */
package com.vk.fave.fragments

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.attachpicker.events.NotificationCenter
import com.vk.fave.FaveConverter
import com.vk.fave.FaveLoadState
import com.vk.fave.entities.FavesWithPages
import com.vk.fave.fragments.adapters.FaveAllMergeAdapter
import com.vk.fave.fragments.contracts.FaveAllPresenter
import com.vk.fave.fragments.contracts.FaveBaseView
import com.vk.fave.fragments.holders.PageHeaderHolder
import com.vk.fave.views.FaveAllEmptyState
import com.vk.fave.views.FaveAllEmptyView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.SimpleAdapter
import com.vk.navigation.Navigator
import com.vk.newsfeed.EntriesListFragment
import com.vk.newsfeed.a.EntriesListContract

class FaveAllFragment : EntriesListFragment<FaveAllPresenter>(), FaveBaseView<FavesWithPages> {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(2131493168, container, false)
    }

    private val uiStateCallbacks = object : AbstractPaginatedView.UiStateCallbacks() {
        // Loading and content both report NORMAL; only empty and error report other states.
        override fun onLoading() {
            postLoadState(FaveLoadState.NORMAL)
        }

        override fun onEmpty() {
            // With as?, an empty view of another type or a missing paginated view skips the
            // update.
            val emptyView = paginatedView?.emptyView as? FaveAllEmptyView
            emptyView?.layoutParams = paginatedView?.emptyViewLayoutParams
            // A selected tag shows the tag-specific empty state, otherwise the general one.
            emptyView?.setState(if (presenter.selectedTag != null) {
                FaveAllEmptyState.EMPTY_TAG
            } else { FaveAllEmptyState.EMPTY })
            postLoadState(FaveLoadState.EMPTY)
        }

        override fun onError(e: Throwable?) {
            postLoadState(FaveLoadState.ERROR)
        }

        override fun onContent() {
            postLoadState(FaveLoadState.NORMAL)
        }

        // 1203 is the event id for fave load state changes
        private fun postLoadState(state: FaveLoadState) {
            NotificationCenter.getInstance().fireEvent(1203, state)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        val header = v?.findViewById<FrameLayout>(com.dalsaza.lite.R.id.fave_pages_header)
        // The holder's view goes into the header frame; without that frame pagesHeader stays null
        // and later binds are skipped.
        pagesHeader = header?.let { PageHeaderHolder(it).also { holder -> it.addView(holder.itemView) } }
        // The list shows the merged faves: the entries with the faved pages heading them.
        paginatedView?.setAdapter(mergeAdapter)
        paginatedView?.setUiStateCallbacks(uiStateCallbacks)
        // Tapping Search opens the search fragment; returning true marks the click handled.
        toolbar?.menu?.add(com.dalsaza.lite.R.string.search)?.setOnMenuItemClickListener {
            Navigator(FaveSearchFragment::class.java).open(requireContext())
            true
        }
        return v
    }

    private var pagesHeader: PageHeaderHolder? = null

    /**
     * Built on first use, which is setAdapter in onCreateView, from the presenter's display-items
     * adapter.
     */
    private val mergeAdapter by lazy { FaveAllMergeAdapter(presenter.displayItemsAdapter) }

    override fun showResult(result: FavesWithPages, firstLoad: Boolean) {
        // When pages is null, the presenter, page count and header keep their earlier values; an
        // empty list hides the header frame.
        result.pages?.let {
            presenter.onPagesLoaded(it)
            mergeAdapter.pagesCount = it.size
            pagesHeader?.bind(it)
            (pagesHeader?.itemView?.parent as? View)?.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        // Faves the converter cannot turn into an entry are dropped; each converted entry is
        // mapped back to its fave in presenter.items.
        val entries = result.faves.items.map { item -> FaveConverter.toNewsEntry(item, false)?.also { presenter.items[it] = item } }.filterNotNull()
        // A first load replaces the old entries; later loads append to them.
        if (firstLoad) presenter.clear()
        presenter.addEntries(entries, null)
    }

    override fun getAdapter(): SimpleAdapter<*, *> = presenter.adapter

    override fun createPresenter(): FaveAllPresenter = FaveAllPresenter(this@FaveAllFragment)
    fun getPresenterContract(): EntriesListContract.Presenter = presenter

    /**
     * Jumps to the first row without animation and always reports handled.
     */
    fun scrollToTop(): Boolean {
        paginatedView?.recyclerView?.scrollToPosition(0)
        return true
    }
}
