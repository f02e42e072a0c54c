package com.vk.im.ui.components.msg_search.vc

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.ImEngine
import io.reactivex.disposables.CompositeDisposable

/** The search's pages, each a list of its rows; a query is searched on every page. */
abstract class MsgSearchPagerAdapter(
    private val pages: List<SearchPageData>,
    private val callback: VcCallback,
    private val inflater: LayoutInflater
) : PagerAdapter() {
    private val lists = pages.map { SearchResultsAdapter(inflater, callback) }
    private val searches = CompositeDisposable()

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = pages[position].title

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val list = RecyclerView(container.context)
        list.layoutManager = LinearLayoutManager(container.context)
        list.adapter = lists[position]
        list.addOnScrollListener(KeyboardHidingScrollListener())
        container.addView(list)
        return list
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    fun search(engine: ImEngine, query: String) {
        searches.clear()
        pages.forEachIndexed { i, page ->
            searches.add(page.search(engine, query).subscribe({ lists[i].setItems(it) }, { lists[i].setItems(emptyList()) }))
        }
    }

    fun release() = searches.dispose()
}

/** The search as the dialog list opens it: the dialogs' page and the page of all. */
class TwoTabsMsgSearchPagerAdapter(pages: List<SearchPageData>, callback: VcCallback, inflater: LayoutInflater) :
    MsgSearchPagerAdapter(pages, callback, inflater)

/** The search for choosing a dialog: the dialogs' page alone. */
class SingleTabMsgSearchPagerAdapter(pages: List<SearchPageData>, callback: VcCallback, inflater: LayoutInflater) :
    MsgSearchPagerAdapter(pages, callback, inflater)
