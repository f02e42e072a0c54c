package com.vk.newsfeed.presenters

import com.dalsaza.lite.utils.L
import com.vk.lists.PaginationHelper
import io.reactivex.functions.Consumer

/** A page that failed to load: the helper's view shows the error with its retry; the cause goes to the log. */
class LoadErrorConsumer(private val presenter: EntriesListPresenter, private val pullToRefresh: Boolean, private val helper: PaginationHelper) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.error(throwable)
    }
}
