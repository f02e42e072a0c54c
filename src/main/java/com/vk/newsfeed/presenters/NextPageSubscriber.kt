package com.vk.newsfeed.presenters

import com.dalsaza.lite.api.newsfeed.NewsfeedSearch
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import io.reactivex.functions.Consumer

/** Adds a loaded page to the presenter's entries and hands its cursor to the helper. */
class NextPageSubscriber(private val presenter: EntriesListPresenter, private val pullToRefresh: Boolean, private val helper: PaginationHelper) : Consumer<NewsfeedSearch.List<NewsEntry>> {
    override fun accept(page: NewsfeedSearch.List<NewsEntry>) {
        helper.setNextFrom(page.nextFrom)
        presenter.addEntries(page.items, page.nextFrom)
    }
}
