/*
 * A base screen whose subclass supplies a presenter and may swap the layout or adapter. The
 * presenter is made in onCreate, so it exists before onCreateView attaches its adapter and passes
 * scrolls to it. View references and Rx subscriptions last only as long as the view does. A
 * callback can be deferred until the screen is resumed.
 */
package com.vk.newsfeed

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.CardItemDecorator
import com.vk.core.fragments.BaseFragment
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.SimpleAdapter
import com.vk.newsfeed.a.EntriesListContract
import com.vk.newsfeed.presenters.EntriesListPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A screen that lists feed entries as cards: its presenter (createPresenter) keeps the entries and
 * loads their pages into the list of the view that createView inflates (R.id.list, under R.id.toolbar).
 */
abstract class EntriesListFragment<P : EntriesListPresenter> : BaseFragment(), EntriesListContract.EntriesView {
    /**
     * Set in onCreate, so it is ready before any view code, including getAdapter, reads it.
     */
    lateinit var presenter: P
        private set
    /**
     * Null outside the view's lifetime, so callers must check it.
     */
    var paginatedView: RecyclerPaginatedView? = null
        private set
    var toolbar: Toolbar? = null
        private set

    /** Runs once the screen is resumed again (OnResumeCallbackWrapper clears it). */
    var onResumeCallback: (() -> Unit)? = null
    /**
     * Holds subscriptions tied to the view. clear disposes them but leaves the container usable
     * for the next view.
     */
    private val disposables = CompositeDisposable()

    override val recyclerView: RecyclerPaginatedView?
        get() = paginatedView

    abstract fun createPresenter(): P

    open fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.newsfeed_fragment, container, false)

    open fun getAdapter(): SimpleAdapter<*, *> = presenter.displayItemsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = createView(inflater, container)
        toolbar = view.findViewById(R.id.toolbar)
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        paginatedView = list
        // The adapter is attached and decorated before presenter.onCreate, so any rows the
        // presenter produces land in a list already in place.
        list.setAdapter(getAdapter())
        val decorator = CardItemDecorator(list.recyclerView, true)
        decorator.setPadding(0, 0, 0, 0)
        list.recyclerView.addItemDecoration(decorator)
        list.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                presenter.onScrolled(dx, dy)
            }
        })
        // Runs on every view creation, not once per fragment, with the fragment's arguments.
        presenter.onCreate(arguments)
        return view
    }

    override fun onResume() {
        super.onResume()
        onResumeCallback?.invoke()
    }

    override fun onDestroyView() {
        disposables.clear()
        // Drops the references to the destroyed view so that nothing outside touches views that
        // are gone.
        paginatedView = null
        toolbar = null
        super.onDestroyView()
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Runs the callback now on a resumed screen, else once it is resumed. */
    fun runOnResume(callback: () -> Unit) {
        // When the screen is not resumed, a new call replaces any callback still waiting, so only
        // the last one runs.
        if (isResumed) callback() else onResumeCallback = OnResumeCallbackWrapper(this, callback)
    }
}
