/*
 * Base of the per-type tab views. createView inflates the shared list layout, installs the
 * subclass's layoutManager and adapter, and sends scroll and pull-to-refresh events to the
 * component. The component sends back rows, loading flags and errors through the show methods.
 * createView must run before any show method, because they use its lateinit views. The empty text
 * depends on the progress view's visibility, so showLoading and showItems interact.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.HistoryAttachesComponent
import com.vk.im.ui.views.adapter.DelegationAdapter
import com.vk.im.ui.views.adapter_delegate.ListItem

/**
 * A tab's list of one media type: pulled down it loads the first page again, scrolled near its end it
 * asks for the next page; an empty history shows [emptyListText], a failure its message.
 */
abstract class BaseHistoryAttachesVC(private val component: HistoryAttachesComponent, protected val peerId: Int) : HistoryAttachesVC {
    abstract val emptyListText: String

    abstract val layoutManager: RecyclerView.LayoutManager

    abstract val adapter: DelegationAdapter

    /**
     * Public and lateinit; fInitialized reports whether createView has set it.
     */
    lateinit var recyclerView: RecyclerView
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var progress: View
    private lateinit var empty: TextView

    /**
     * Lets destroy skip its work when createView never ran.
     */
    fun fInitialized(): Boolean = ::recyclerView.isInitialized

    /**
     * Falls back to 0 for layout managers that are not LinearLayoutManager; GridLayoutManager
     * extends it, so grids are still measured.
     */
    fun findFirstVisiblePosition(list: RecyclerView): Int = (list.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0

    fun findLastVisiblePosition(list: RecyclerView): Int = (list.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0

    override fun createView(container: ViewGroup): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.vkim_history_attaches_list, container, false)
        refresh = view.findViewById(R.id.vkim_refresh)
        progress = view.findViewById(R.id.vkim_progress)
        empty = view.findViewById(R.id.vkim_empty)
        recyclerView = view.findViewById(R.id.vkim_list)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
                // With 40 rows and PRELOAD_ROWS at 5, loadMore fires once the last visible
                // position reaches 35. It fires again on every later scroll event past that point,
                // and on any scroll at all when there are 5 rows or fewer.
                if (findLastVisiblePosition(list) >= adapter.itemCount - PRELOAD_ROWS) component.loadMore()
            }
        })
        // A pull calls refresh; the spinner is turned off only through showPullToRefreshLoading.
        refresh.setOnRefreshListener { component.refresh() }
        return view
    }

    override fun showItems(list: List<ListItem>, diff: DiffUtil.DiffResult?) {
        adapter.setItems(list, diff)
        empty.text = emptyListText
        // The empty text shows only when there are no rows and progress is hidden; while loading,
        // an empty list shows no text.
        empty.visibility = if (list.isEmpty() && progress.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun showLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        // Starting to load hides the empty text, but stopping does not bring it back; the next
        // showItems or showError decides that.
        if (loading) empty.visibility = View.GONE
    }

    override fun showPullToRefreshLoading(refreshing: Boolean) {
        refresh.isRefreshing = refreshing
    }

    override fun showError(error: Throwable) {
        progress.visibility = View.GONE
        empty.visibility = View.VISIBLE
        // Falls back to toString when the throwable has no message, so the text is never null.
        empty.text = error.message ?: error.toString()
    }

    override fun destroy() {
        // Detaches the adapter from the list, but only if createView has run.
        if (fInitialized()) recyclerView.adapter = null
    }

    companion object {
        /**
         * How many rows from the end the last visible row must come before the next page is
         * requested.
         */
        private const val PRELOAD_ROWS = 5
    }
}
