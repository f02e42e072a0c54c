/*
 * Feeds MasksAdapter from the catalog request. reload and loadNext both fetch the full catalog.
 * onNewData subscribes, sets nextFrom to null so the helper has no next page, and hands the
 * converted items to the adapter.
 */
package com.vk.stories.masks

import com.vk.api.l.MasksGetCatalog
import com.vk.dto.masks.MasksCatalogItem
import com.vk.lists.PaginationHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the masks strip from masks.getCatalog, the whole catalog in one page.
 */
class MasksLoader(private val adapter: MasksAdapter) : PaginationHelper.PaginationCallback<ArrayList<MasksCatalogItem>> {

    val disposables = CompositeDisposable()

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<ArrayList<MasksCatalogItem>> =
            MasksGetCatalog().toUiObservable()

    override fun loadNext(nextFrom: String?, helper: PaginationHelper): Observable<ArrayList<MasksCatalogItem>> = reload(helper, false)

    override fun onNewData(observable: Observable<ArrayList<MasksCatalogItem>>, isReload: Boolean, helper: PaginationHelper) {
        // A failed load leaves the adapter's items as they were; each subscription is kept in
        // disposables until they are disposed.
        disposables.add(observable.subscribe({
            helper.setNextFrom(null)
            adapter.setItems(MasksCatalogItem.toListItems(it))
        }, {}))
    }
}
