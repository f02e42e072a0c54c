/*
 * A base component that pages through one conversation's attachments of a single media type. Pages
 * of 100 are requested through the engine, the response's nextFrom cursor is kept in startFrom,
 * and the rows are pushed into the model, whose observables drive the view controller.
 * onCreateView initializes the view controller holder before vc is touched, subscribes the view to
 * the model, restores saved state and loads the first page unless the restored model already has
 * data. All subscriptions are bound to the component through bindTo.
 */
package com.vk.im.ui.components.attaches_history.attaches

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.core.util.Provider
import com.vk.core.util.getValue
import com.vk.core.util.provider
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.messages.DialogGetAttachHistoryCmd
import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.engine.models.attaches.HistoryAttachesResponse
import com.vk.im.engine.models.attaches.MediaType
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.bindTo
import com.vk.im.ui.components.attaches_history.attaches.model.BaseAttachesModel
import com.vk.im.ui.components.attaches_history.attaches.model.ListWithDiff
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState
import com.vk.im.ui.components.attaches_history.attaches.vc.HistoryAttachesVC
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

abstract class HistoryAttachesComponent(
    private val imEngine: ImEngine,
    private val mediaType: MediaType,
    protected val peerId: Int
) :
    Component() {
    /**
     * The Bundle key under which restoreState looks for the model's PageLoadingState.
     */
    protected abstract val stateKey: String

    protected abstract val model: BaseAttachesModel<*>

    protected abstract fun createVc(): HistoryAttachesVC

    // Creates the view controller lazily; reset for every new view
    private val vcHolder: Provider<HistoryAttachesVC> = provider { createVc() }

    private val vc: HistoryAttachesVC by vcHolder

    /**
     * The cursor from the last response; null means either that the next request starts from the
     * beginning or that no further page exists.
     */
    private var startFrom: String? = null

    private fun loadAttachesSingle(peerId: Int, startFrom: String? = null): Single<List<HistoryAttach>> {
        val cmd = DialogGetAttachHistoryCmd(peerId, mediaType, startFrom, 100)
        // doOnSuccess stores the new cursor before the success consumers run, so by the time
        // onPageLoaded is called, startFrom already reflects the page just received.
        return imEngine.submitAsync(this, cmd)
            .doOnSuccess(Consumer<HistoryAttachesResponse> { this.startFrom = it.nextFrom })
            .map(HistoryAttachesResponse::historyAttaches)
    }

    /**
     * Does nothing when the bundle is null. Each key is restored only if it is present, and a
     * stored value that is not a PageLoadingState makes the cast throw.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(stateKey)) {
                model.restore(savedInstanceState.getParcelable<Parcelable>(stateKey) as PageLoadingState<*>)
            }
            if (savedInstanceState.containsKey("start_from")) {
                startFrom = savedInstanceState.getString("start_from")
            }
        }
    }

    /** The cursor of the next page. */
    val currentStartFrom: String?
        get() = startFrom

    /** The title of this media type's tab. */
    val tabTitle: String
        get() = vc.tabTitle

    override fun onCreateView(inflater: LayoutInflater, viewContainer: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View {
        // Must come before any access to vc, since that property reads from the holder.
        vcHolder.initialize()
        val view = vc.createView(viewContainer)
        model.observeListWithDiff()
            .subscribe(Consumer<ListWithDiff> { (list, diff) ->
                vc.showItems(list, diff)
            })
            .bindTo(this)
        model.observeLoading()
            .subscribe(vc::showLoading)
            .bindTo(this)
        model.observeRefreshing()
            .subscribe(vc::showPullToRefreshLoading)
            .bindTo(this)
        // A restored model that already holds rows skips the network; otherwise the first page is
        // loaded even after a restore.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
            if (model.hasData()) {
                return view
            }
        }
        loadFirstPage()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vc.destroy()
        vcHolder.release()
    }

    private fun loadFirstPage() {
        // Clearing the cursor makes the request start at the beginning and also blocks loadMore
        // until a response sets a new cursor.
        startFrom = null
        loadAttachesSingle(peerId)
            .doOnSubscribe(Consumer<Disposable> { model.setLoading(true) })
            .subscribe(
                LoadFirstPageSuccessConsumer(this),
                LoadFirstPageErrorConsumer(this)
            )
            .bindTo(this)
    }

    /**
     * Unlike loadFirstPage, this shows the pull-to-refresh indicator instead of the loading state.
     */
    fun refresh() {
        // Same reason as in loadFirstPage: the old cursor must not outlive a successful reload.
        val previousStartFrom = startFrom
        startFrom = null
        loadAttachesSingle(peerId)
            .doOnSubscribe(Consumer<Disposable> { model.setRefreshing(true) })
            .subscribe(
                RefreshSuccessConsumer(this),
                Consumer<Throwable> { error ->
                    startFrom = previousStartFrom
                    model.setRefreshing(false)
                    // The refreshing flag is cleared before the error is shown, so the indicator
                    // does not stay visible.
                    vc.showError(error)
                }
            )
            .bindTo(this)
    }

    /**
     * All three guards must pass: rows exist, there is a cursor (it is null during a reload or
     * after the last page), and no next-page request is in flight, so repeated scroll triggers
     * send only one request.
     */
    fun loadMore() {
        if (model.hasData()) {
            if (startFrom != null) {
                if (!model.getNextPageState().isLoading()) {
                    loadAttachesSingle(peerId, startFrom)
                        .doOnSubscribe(LoadMoreStartConsumer(this))
                        .subscribe(
                            LoadMoreSuccessConsumer(this),
                            LoadMoreErrorConsumer(this)
                        )
                        .bindTo(this)
                }
            }
        }
    }

    /** A page came: the first one replaces the rows, a next one adds to them; more remain while there is a cursor. */
    internal fun onPageLoaded(list: List<HistoryAttach>, append: Boolean) {
        model.setLoading(false)
        model.setRefreshing(false)
        // The flag for more pages is derived from the stored cursor: if a response had nextFrom
        // null, startFrom is null and the model is told the list ends here.
        model.setPage(list, startFrom != null, append)
    }

    internal fun onPageError(e: Throwable, nextPage: Boolean) {
        model.setLoading(false)
        // Only next-page failures touch the next-page state; a first-page failure clears just the
        // loading flag before the error is shown.
        if (nextPage) model.setNextPageLoading(false, true)
        vc.showError(e)
    }

    internal fun onMoreStart() = model.setNextPageLoading(true, false)

    companion object
}
