package com.vk.newsfeed.presenters

import android.os.Bundle
import com.dalsaza.lite.data.PostInteract
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import com.vk.lists.PreloadCallback
import com.vk.newsfeed.EntriesAdapter
import com.vk.newsfeed.a.EntriesListContract
import com.vk.newsfeed.helpers.prefetch.HeaderPrefetchHelper

/**
 * A list of feed entries: keeps the entries, shows each as its card's rows in displayItemsAdapter
 * and loads the pages through the pagination helper that createPaginationHelper makes.
 */
abstract class EntriesListPresenter(private val entriesView: EntriesListContract.EntriesView) : EntriesListContract.Presenter {
    val entries = ArrayList<NewsEntry>()
    val displayItemsAdapter = EntriesAdapter { removeEntry(it) }
    var paginationHelper: PaginationHelper? = null
        private set

    open val referer: String
        get() = ""

    /** Fetches the images of the row at a position before it scrolls into view. */
    protected val preloadCallback = object : PreloadCallback {
        override fun preload(position: Int) {
            if (position < displayItemsAdapter.itemCount) {
                prefetchHelper.prefetch(displayItemsAdapter.getItem(position))
            }
        }
    }

    abstract fun createPaginationHelper(): PaginationHelper

    override fun onCreate(bundle: Bundle?) {
        paginationHelper = createPaginationHelper()
    }

    override fun onScrolled(dx: Int, dy: Int) {
    }

    /** Whether the entry's menu is offered in this list. */
    open fun menuFlags(entry: NewsEntry): Boolean = true

    open fun buildDisplayItems(entry: NewsEntry, referer: String, source: String?): List<PostDisplayItem> =
        EntriesAdapter.buildDisplayItems(entry, PostInteract(referer)).onEach { it.sourceTitle = source }

    fun clear() {
        entries.clear()
        displayItemsAdapter.clear()
    }

    /** Shows these entries in place of the list's. */
    fun setEntries(list: List<NewsEntry>, nextFrom: String?) {
        clear()
        addEntries(list, nextFrom)
    }

    /** Adds a page of entries below the list's; nextFrom is the cursor of the page after it. */
    fun addEntries(list: List<NewsEntry>, nextFrom: String?) {
        entries.addAll(list)
        displayItemsAdapter.addItems(list.flatMap { buildDisplayItems(it, referer, null) })
    }

    /** Takes the rows of an entry that left the list (deleted or hidden) out. */
    private fun removeEntry(entry: NewsEntry) {
        entries.remove(entry)
        displayItemsAdapter.setItems(displayItemsAdapter.items.filter { it.rootEntry != entry })
    }

    companion object {
        private val prefetchHelper = HeaderPrefetchHelper()
    }
}
