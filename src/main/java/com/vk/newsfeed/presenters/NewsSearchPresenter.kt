/*
 * Searches the feed's posts for query through a pagination helper that is made on the first
 * search, not in onCreate; later searches reload that helper. Reload asks from the start with a
 * null cursor, and loadNext asks from the helper's cursor. onNewData subscribes to each page's
 * request and ties the subscription to the view's disposables.
 */
package com.vk.newsfeed.presenters

import com.dalsaza.lite.api.newsfeed.NewsfeedSearch
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import com.vk.lists.attachTo
import com.vk.newsfeed.a.EntriesListContract
import io.reactivex.Observable

/** The posts that match the query, in pages of 25; a new query starts from the first page. */
class NewsSearchPresenter(private val view: EntriesListContract.EntriesView) : EntriesListPresenter(view), PaginationHelper.PaginationCallback<NewsfeedSearch.List<NewsEntry>> {
    var query = ""
        private set

    override fun createPaginationHelper(): PaginationHelper =
        PaginationHelper.createWithStartFrom(this).setPageSize(25).setPreloadCount(25).setPreloadCallback(preloadCallback).attachTo(view.recyclerView!!)

    /** No query, no search: the list waits for the first one. */
    override fun onCreate(bundle: android.os.Bundle?) {
    }

    fun search(query: String) {
        this.query = query
        val helper = paginationHelper
        // On the first query, super.onCreate creates the helper; after that, reload restarts from
        // page one.
        if (helper == null) super.onCreate(null) else helper.reload()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<NewsfeedSearch.List<NewsEntry>> =
        NewsfeedSearch(query, null, helper.pageSize).toUiObservable().doOnNext(SearchReloadConsumer(this))

    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<NewsfeedSearch.List<NewsEntry>> =
        NewsfeedSearch(query, nextFrom, helper.pageSize).toUiObservable()

    override fun onNewData(observable: Observable<NewsfeedSearch.List<NewsEntry>>, isReload: Boolean, helper: PaginationHelper) {
        // Errors go to LoadErrorConsumer, which logs them.
        view.addDisposable(observable.subscribe(NextPageSubscriber(this, isReload, helper), LoadErrorConsumer(this, isReload, helper)))
    }
}
