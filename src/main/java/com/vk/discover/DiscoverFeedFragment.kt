/*
 * The Builder writes the tapped screen's container into DiscoverData's cache before navigating.
 * The presenter reads that container back on reload and shows the entries from the last opened
 * block onward. loadNext appends each further discover.get page to the presenter's own container
 * and saves it again, so the blocks loaded here stay in the cache. onNewData subscribes to either
 * stream, clears the list on a reload, and hands the container's cursor to the pagination helper.
 */
package com.vk.discover

import android.os.Bundle
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import com.vk.lists.attachTo
import com.vk.navigation.Navigator
import com.vk.newsfeed.EntriesListFragment
import com.vk.newsfeed.a.EntriesListContract
import com.vk.newsfeed.presenters.EntriesListPresenter
import io.reactivex.Observable

/**
 * The discover feed: the posts of the discover blocks as the feed's cards, from the tapped one on
 * (the saved blocks that the builder hands over), then the next pages of discover.
 */
class DiscoverFeedFragment : EntriesListFragment<DiscoverFeedFragment.Presenter>() {

    class Builder(container: DiscoverItemsContainer, ref: String) : Navigator(DiscoverFeedFragment::class.java) {
        init {
            DiscoverData.save(container)
            args.putString("ref", ref)
        }
    }

    override fun createPresenter() = Presenter(this)

    class Presenter(private val view: EntriesListContract.EntriesView) : EntriesListPresenter(view),
        PaginationHelper.PaginationCallback<List<NewsEntry>> {
        private var container = DiscoverItemsContainer()
        override var referer = "discover"

        override fun onCreate(bundle: Bundle?) {
            // If the bundle or its "ref" argument is missing, the "discover" default is kept.
            referer = bundle?.getString("ref") ?: referer
            super.onCreate(bundle)
        }

        override fun createPaginationHelper(): PaginationHelper =
            PaginationHelper.createWithStartFrom(this).setPreloadCallback(preloadCallback).attachTo(view.recyclerView!!)

        override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<List<NewsEntry>> =
            DiscoverData.loadCached().map { saved ->
                container = saved
                val items = saved.items
                // indexOf gives -1 when no block was opened or the opened block is not in the
                // list; coerceAtLeast(0) then starts from the first block. Blocks without an entry
                // are skipped. For example, with blocks A, B, C, where B was opened and has no
                // entry, the result is C's entry alone.
                val from = items.indexOf(saved.state.currentItem).coerceAtLeast(0)
                items.drop(from).mapNotNull { it.entry }
            }

        override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<List<NewsEntry>> =
            DiscoverData.loadNextPage(nextFrom, null).map { page ->
                container.add(page)
                DiscoverData.save(container)
                page.items.mapNotNull { it.entry }
            }

        override fun onNewData(observable: Observable<List<NewsEntry>>, isReload: Boolean, helper: PaginationHelper) {
            view.addDisposable(observable.subscribe({
                if (isReload) clear()
                addEntries(it, container.nextFrom)
                // The cursor is read from the container rather than the page. Reload has already
                // replaced the container with the saved copy, and loadNext has already added the
                // page to it, before this callback runs.
                helper.setNextFrom(container.nextFrom)
            }, ErrorLogConsumer))
        }
    }
}
