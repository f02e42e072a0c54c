package com.vk.catalog.core.view

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextWatcher
import android.text.method.TextKeyListener
import android.view.View
import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.holder.CatalogViewHolderFactory
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.ui.view.CatalogSearchParametersView
import com.vk.core.view.AppBarShadowView
import com.vk.core.view.ModernSearchView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.attachTo

/**
 * The catalog with its search: the catalog's sections in the pager under their tabs and, once the search field holds a
 * query, its results (pages of [getItemsPerScreen] from the search presenter, rows by the catalog's factory) with the
 * search's parameters in their place; the loading view shows while a new query's first page is on its way.
 */
abstract class SearchView(
        private val searchView: RecyclerPaginatedView,
        private val searchHeader: ModernSearchView,
        private val loadingView: View,
        private val viewPager: ViewPager,
        private val tabLayout: TabLayout,
        private val appBarLayout: AppBarLayout,
        private val shadowView: AppBarShadowView,
        private val searchParametersView: CatalogSearchParametersView,
        private val presenterSearch: CatalogContract.SearchPresenter?,
        presenterCatalog: CatalogContract.CatalogPresenter?
) {
    val context: Context = searchView.context
    private var helper: PaginationHelper? = null

    /** Whether the search field stays at the top while the catalog scrolls. */
    abstract val canUseStickyHeaders: Boolean

    /** How many result rows the list keeps made past the shown ones. */
    abstract fun getColumnCount(): Int

    abstract fun getItemsPerScreen(): Int

    abstract fun createViewHolderFactory(): CatalogViewHolderFactory

    private val results = object : SectionView(searchView) {
        override var presenter: CatalogContract.SectionPresenter? = presenterSearch

        override fun createViewHolderFactory() = this@SearchView.createViewHolderFactory()
    }

    init {
        presenterCatalog?.let { viewPager.adapter = it.createPagerAdapter() }
        tabLayout.setupWithViewPager(viewPager)
        (searchHeader.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags = if (canUseStickyHeaders) 0
            else AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        searchView.recyclerView.setItemViewCacheSize(getColumnCount())
        searchHeader.keyListener = TextKeyListener.getInstance()
        searchHeader.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = search()
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        searchParametersView.setOnChangedListener { search() }
        showSearch(false)
    }

    /** A page of results: the first one takes the place of the last query's. */
    fun show(blocks: List<Block>, replace: Boolean) {
        loadingView.visibility = View.GONE
        results.show(blocks, replace)
    }

    private fun search() {
        val query = searchHeader.text.toString().trim()
        showSearch(query.isNotEmpty())
        if (query.isEmpty() || presenterSearch == null) return
        appBarLayout.setExpanded(true)
        presenterSearch.setQuery(query, searchParametersView.parameters)
        val current = helper
        if (current == null) {
            helper = PaginationHelper.createWithStartFrom(presenterSearch).setPageSize(getItemsPerScreen()).attachTo(searchView)
        } else {
            loadingView.visibility = View.VISIBLE
            current.reload()
        }
    }

    private fun showSearch(searching: Boolean) {
        val catalog = if (searching) View.GONE else View.VISIBLE
        viewPager.visibility = catalog
        tabLayout.visibility = catalog
        val search = if (searching) View.VISIBLE else View.GONE
        searchView.visibility = search
        searchParametersView.visibility = search
        shadowView.visibility = search
        if (!searching) loadingView.visibility = View.GONE
    }
}
