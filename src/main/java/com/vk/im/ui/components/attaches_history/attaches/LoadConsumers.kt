/*
 * Rx consumers that forward each load outcome to the component. Successes go to onPageLoaded and
 * failures to onPageError, each with a flag that is false for the first page and refresh and true
 * for the next page. The start of a next-page load goes to onMoreStart.
 */
package com.vk.im.ui.components.attaches_history.attaches

import com.vk.im.engine.models.attaches.HistoryAttach
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** The history's first page came. */
internal class LoadFirstPageSuccessConsumer(private val component: HistoryAttachesComponent) : Consumer<List<HistoryAttach>> {
    override fun accept(list: List<HistoryAttach>) = component.onPageLoaded(list, false)
}

/**
 * A failed first page, reported with false.
 */
internal class LoadFirstPageErrorConsumer(private val component: HistoryAttachesComponent) : Consumer<Throwable> {
    override fun accept(e: Throwable) = component.onPageError(e, false)
}

/** The history's first page came again, pulled to refresh. */
internal class RefreshSuccessConsumer(private val component: HistoryAttachesComponent) : Consumer<List<HistoryAttach>> {
    /**
     * Passes false like the first page, so a refreshed page reaches the component the same way as
     * a first load.
     */
    override fun accept(list: List<HistoryAttach>) = component.onPageLoaded(list, false)
}

/**
 * The Disposable from the subscription is ignored; only the fact that a next-page load started is
 * reported.
 */
internal class LoadMoreStartConsumer(private val component: HistoryAttachesComponent) : Consumer<Disposable> {
    override fun accept(d: Disposable) = component.onMoreStart()
}

/** The next page came: its rows go under the shown ones. */
internal class LoadMoreSuccessConsumer(private val component: HistoryAttachesComponent) : Consumer<List<HistoryAttach>> {
    override fun accept(list: List<HistoryAttach>) = component.onPageLoaded(list, true)
}

/**
 * Passes true so the component can tell a failed next page from a failed first page.
 */
internal class LoadMoreErrorConsumer(private val component: HistoryAttachesComponent) : Consumer<Throwable> {
    override fun accept(e: Throwable) = component.onPageError(e, true)
}
