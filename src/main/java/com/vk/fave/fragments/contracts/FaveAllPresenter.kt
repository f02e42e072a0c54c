package com.vk.fave.fragments.contracts

import com.vk.api.fave.FaveGet
import com.vk.api.fave.FaveGetPages
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FavesWithPages
import com.vk.fave.entities.PagesGetResult
import com.vk.fave.fragments.FaveAllFragment
import com.vk.fave.fragments.holders.FaveTagsHolder
import com.vk.lists.PaginationHelper
import com.vk.lists.SimpleAdapter
import com.vk.lists.attachTo
import com.vk.newsfeed.EntriesAdapter
import com.vk.newsfeed.presenters.EntriesListPresenter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * All the user's faves by offset, 20 a page; the first page comes with the faved people and
 * communities (fave.getPages), which the search looks through.
 */
class FaveAllPresenter(private val view: FaveAllFragment) : EntriesListPresenter(view), PaginationHelper.PaginationCallback<FavesWithPages> {
    /** The tag whose faves are listed; null: all. */
    var selectedTag: FaveTag? = null

    var pages: List<FavePage> = emptyList()
        private set

    /** The faved items that the list's entries were made from, for their tags' rows. */
    val items = HashMap<NewsEntry, FaveItem>()

    val adapter: SimpleAdapter<*, *>
        get() = displayItemsAdapter

    override val referer: String
        get() = "fave"

    override fun createPaginationHelper(): PaginationHelper =
        PaginationHelper.createWithStartFrom(this).setPageSize(PAGE_SIZE).attachTo(view.recyclerView!!)

    /** A faved post's card ends with its tags (FaveTagsHolder). */
    override fun buildDisplayItems(entry: NewsEntry, referer: String, source: String?): List<PostDisplayItem> {
        val item = items[entry] ?: return super.buildDisplayItems(entry, referer, source)
        return super.buildDisplayItems(entry, referer, source) + PostDisplayItem(entry, entry, EntriesAdapter.TYPE_FAVE_TAGS)
            .apply { extraData = FaveTagsHolder.State(item) { selectTag(it) } }
    }

    /** Lists the faves under the tag (the one already chosen again: all of them) from the first page. */
    fun selectTag(tag: FaveTag) {
        selectedTag = if (tag == selectedTag) null else tag
        paginationHelper?.reload()
    }

    fun onPagesLoaded(pages: List<FavePage>) {
        this.pages = pages
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<FavesWithPages> =
        Observable.zip(FaveGet(0, helper.pageSize, selectedTag?.id).toUiObservable(), FaveGetPages(selectedTag?.id).toUiObservable(),
            BiFunction { faves: FavesWithPages.Faves, pages: PagesGetResult -> FavesWithPages(faves, pages.pages) })

    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<FavesWithPages> =
        FaveGet(helper.offset, helper.pageSize, selectedTag?.id).toUiObservable().map { FavesWithPages(it, null) }

    override fun onNewData(observable: Observable<FavesWithPages>, isReload: Boolean, helper: PaginationHelper) {
        view.addDisposable(observable.subscribe({ result ->
            val offset = (if (isReload) 0 else helper.offset) + result.faves.items.size
            helper.setOffset(offset)
            if (offset >= result.faves.count || result.faves.items.isEmpty()) {
                helper.setHasMore(false)
            }
            view.showResult(result, isReload)
        }, { }))
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
