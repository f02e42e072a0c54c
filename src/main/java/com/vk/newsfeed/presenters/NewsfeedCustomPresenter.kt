/*
 * Presents a paginated custom feed identified by feedId, with an optional pinned post shown first.
 * reload resets the pagination helper to start from "0" and fetches through loadNext, which builds
 * a NewsfeedCustomGet from the fixed count, offset and refer for whatever cursor it is given.
 * onNewData subscribes each response with NextPageSubscriber and LoadErrorConsumer and registers
 * the subscription with the view so it can be disposed. The pinned post is set before the base
 * onCreate runs and is rendered untruncated. Scrolling down past 200 dp asks the view for its
 * empty state.
 */
package com.vk.newsfeed.presenters

import android.os.Bundle
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.lists.PaginationHelper
import com.vk.lists.attachTo
import com.vk.newsfeed.a.EntriesListContract
import com.vk.newsfeed.a.NewsfeedCustomContract
import com.vk.newsfeed.items.TextPostDisplayItem
import com.dalsaza.lite.api.newsfeed.NewsfeedCustomGet
import com.dalsaza.lite.ui.posts.PostDisplayItem
import io.reactivex.Observable
import me.brasavel.appkit.utils.V

class NewsfeedCustomPresenter(private val view2: NewsfeedCustomContract.CustomView, private val feedId: String, private val count: Int, private val offset: Int, private val title: String?, private val post: Post?, private var refer: String) : EntriesListPresenter(view2 as EntriesListContract.EntriesView), PaginationHelper.PaginationCallback<NewsfeedCustomGet.Response>, NewsfeedCustomContract.ReferProvider {
    override val referer: String
        get() = refer

    override val referSource: String
        get() = referer

    /**
     * Running sum of vertical scroll deltas. Nothing here resets it, so once it passes 200 dp
     * every further scroll requests the empty state again.
     */
    private var scrollOffset = 0

    private var next_from = "0"

    val view: NewsfeedCustomContract.CustomView
        get() = view2

    override fun createPaginationHelper(): PaginationHelper {
        // The !! requires the view's recyclerView to exist when the helper is created; if it is
        // null, this throws.
        return PaginationHelper.createWithStartFrom(this).setPageSize(25).setPreloadCount(25).setPreloadCallback(preloadCallback).setClearOnReloadError(false).attachTo(view2.recyclerView!!)
    }

    override fun reload(helper: PaginationHelper, pullToRefresh: Boolean): Observable<NewsfeedCustomGet.Response> {
        helper.setHasMore(true)
        helper.nextFrom = "0"
        // doOnNext runs before the subscriber receives the page, so the old entries are cleared
        // and the pinned post is put back ahead of the newly loaded entries.
        return loadNext("0", helper).doOnNext {
            clear()
            val post = post
            if (post != null) {
                setEntries(listOf(post), helper.nextFrom)
            }
        }
    }

    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<NewsfeedCustomGet.Response> {
        return NewsfeedCustomGet(nextFrom, feedId, count, offset, refer).toUiObservable()
    }

    override fun buildDisplayItems(entry: NewsEntry, referer: String, source: String?): List<PostDisplayItem> {
        // Only the pinned post itself, matched by equality rather than by type, has its text and
        // every text display item expanded.
        if (entry is Post && post == entry) {
            entry.textSettings.setTruncated(false)
            val items = super.buildDisplayItems(entry, referer, source)
            for (i in items.indices) {
                val item = items[i]
                // The display item types are unrelated at compile time, hence the check through Any
                if (item as Any is TextPostDisplayItem) (item as Any as TextPostDisplayItem).setTruncated(false)
            }
            return items
        }
        return super.buildDisplayItems(entry, referer, source)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        scrollOffset += dy
        if (scrollOffset > V.dp(200.0f)) {
            view2.showEmptyState()
        }
    }

    override fun menuFlags(entry: NewsEntry): Boolean {
        return true
    }

    override fun onCreate(bundle: Bundle?) {
        val post = post
        if (post != null) setEntries(listOf(post), null)
        super.onCreate(bundle)
    }

    override fun onNewData(dataObservable: Observable<NewsfeedCustomGet.Response>, pullToRefresh: Boolean, helper: PaginationHelper) {
        view2.addDisposable(dataObservable.subscribe(NextPageSubscriber(this, pullToRefresh, helper), LoadErrorConsumer(this, pullToRefresh, helper)))
    }

    fun scrollToSecondEntry() {
        if (entries.size > 1) {
            val p = entries[1] as NewsEntry
            // Finds the first display item belonging to the second entry, giving -1 when no item
            // matches.
            val index = displayItemsAdapter.list.indexOfFirst { it.entry == p }
            view2.showSection(index)
        }
    }
}
