/*
 * Rx consumer that, whenever a search result list arrives, calls clear on its NewsSearchPresenter
 * without reading the list itself.
 */
package com.vk.newsfeed.presenters

import com.vk.dto.newsfeed.entries.NewsEntry
import com.dalsaza.lite.api.newsfeed.NewsfeedSearch
import io.reactivex.functions.Consumer

class SearchReloadConsumer(private val presenter: NewsSearchPresenter) : Consumer<NewsfeedSearch.List<NewsEntry>> {

    override fun accept(list: NewsfeedSearch.List<NewsEntry>) {
        presenter.clear()
    }
}
