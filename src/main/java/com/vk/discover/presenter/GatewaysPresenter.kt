/*
 * Fetches the gateways in a single request through a PaginationHelper and passes the result to the
 * view. onViewCreated builds the helper with this presenter as its callback. reload shows the
 * footer and returns the request. onNewData subscribes to that request and keeps the subscription
 * in disposables until onDestroy. There is never a second page: loadNext yields nothing, and the
 * first result sets hasMore to false.
 */
package com.vk.discover.presenter

import com.vk.api.discover.GetGateways
import com.vk.discover.contract.GatewaysContract
import com.vk.lists.PaginationHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Loads the gateways and subscriptions (one page, discover.getGateways) into the screen. */
class GatewaysPresenter(private val view: GatewaysContract.View) : GatewaysContract.Presenter,
    PaginationHelper.PaginationCallback<GetGateways.Result> {
    private val disposables = CompositeDisposable()
    private var helper: PaginationHelper? = null

    override fun onViewCreated() {
        helper = view.createPaginationHelper(PaginationHelper.createWithStartFrom(this))
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<GetGateways.Result> {
        view.setShowFooter(true)
        return GetGateways().toUiObservable()
    }

    /**
     * Every gateway comes in the one answer, so there is nothing further to fetch.
     */
    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<GetGateways.Result> = Observable.empty()

    override fun onNewData(observable: Observable<GetGateways.Result>, isReload: Boolean, helper: PaginationHelper) {
        // The footer is hidden on both success and error, so a failed load does not leave it
        // showing.
        disposables.add(observable.subscribe({
            helper.setHasMore(false)
            view.setShowFooter(false)
            view.showGateways(it)
        }, { view.setShowFooter(false) }))
    }

    /**
     * Disposing ends a request still in flight, so no result reaches the view after it is
     * destroyed.
     */
    override fun onDestroy() {
        disposables.dispose()
    }
}
