package com.vk.catalog.video.fragment

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.api.BlockGetResponse
import com.vk.catalog.core.events.CatalogEventsBase
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockLinks
import com.vk.catalog.video.a.VideoCatalogEvent
import com.vk.catalog.video.api.VideoGetCatalogBlock
import com.vk.catalog.video.api.VideoSearch
import com.vk.catalog.video.c.VideoSearchView
import com.vk.catalog.video.c.VideoSectionView
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.AppStateCache
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.attachTo
import com.vk.navigation.NavigatorKeys
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * A section of the video catalog: the blocks of `video.getCatalogBlock` for its block, page by
 * page, under the catalog's search (`VideoSearchView`). The block comes from the state cache (a
 * section opened from a row), else it is the catalog's root (the videos section's "Catalog").
 */
class VideoBlockFragment : BaseFragment(), CatalogContract.SectionPresenter {
    private val disposables = CompositeDisposable()
    private var sectionView: VideoSectionView? = null

    private val block: Block?
        get() = (AppStateCache.get(arguments) as? Bundle)?.getParcelable(NavigatorKeys.BLOCK)

    private val blockId: String
        get() = block?.id ?: ROOT_BLOCK_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.video_catalog_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val title = block?.title?.takeIf { it.isNotEmpty() } ?: getString(R.string.video_catalog)
        toolbar.title = title
        toolbar.setNavigationIcon(R.drawable.ic_components_back)
        toolbar.setNavigationOnClickListener { finish() }
        val list = RecyclerPaginatedView(view.context)
        sectionView = VideoSectionView(list, this)
        PaginationHelper.createWithStartFrom(this).attachTo(list)
        // The section is the catalog's one page under the search; a query shows the search's results in its place.
        val catalog = object : CatalogContract.CatalogPresenter {
            override fun createPagerAdapter() = object : PagerAdapter() {
                override fun getCount() = 1
                override fun getPageTitle(position: Int) = title
                override fun isViewFromObject(view: View, obj: Any) = view === obj
                override fun instantiateItem(container: ViewGroup, position: Int) = list.also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
            }
        }
        val search = Search()
        search.view = VideoSearchView(view.findViewById(R.id.search_results), view.findViewById(R.id.search_view_v2),
            view.findViewById(R.id.loading), view.findViewById(R.id.pager), view.findViewById(R.id.tabs),
            view.findViewById(R.id.app_bar), view.findViewById(R.id.shadow), view.findViewById(R.id.search_parameters), search, catalog)
        return view
    }

    /** The catalog's search: video.search for the query, its videos a row each; their rows act as the section's. */
    private inner class Search : CatalogContract.SearchPresenter {
        var view: VideoSearchView? = null
        private var query = ""
        private var parameters = emptyMap<String, String>()

        override fun setQuery(query: String, parameters: Map<String, String>) {
            this.query = query
            this.parameters = parameters
        }

        override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<BlockGetResponse<Block>> =
                VideoSearch(query, 0, helper.pageSize, parameters).toUiObservable()

        override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<BlockGetResponse<Block>> =
                VideoSearch(query, nextFrom.toInt(), helper.pageSize, parameters).toUiObservable()

        override fun onNewData(observable: Observable<BlockGetResponse<Block>>, isReload: Boolean, helper: PaginationHelper) {
            disposables.add(observable.subscribe({
                helper.setNextFrom(it.nextFrom)
                view?.show(it.blocks, isReload)
            }, { }))
        }

        override fun onEvent(event: CatalogEventsBase<*>) = this@VideoBlockFragment.onEvent(event)
    }

    override fun onDestroyView() {
        disposables.clear()
        sectionView = null
        super.onDestroyView()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<BlockGetResponse<Block>> =
            VideoGetCatalogBlock(blockId).toUiObservable()

    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<BlockGetResponse<Block>> =
            VideoGetCatalogBlock(blockId, nextFrom).toUiObservable()

    override fun onNewData(observable: Observable<BlockGetResponse<Block>>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({
            helper.setNextFrom(it.nextFrom)
            // The section's own block, when it is a block of links with items, heads the first page (a section of
            // videos gets its videos from the answer).
            val own = if (isReload) listOfNotNull((block as? BlockLinks)?.takeIf { b -> b.getItemsCount() > 0 }) else emptyList()
            sectionView?.show(own + it.blocks, isReload)
        }, { }))
    }

    /** A follow that fails shows the rows again with the state that was restored. */
    override fun onEvent(event: CatalogEventsBase<*>) {
        VideoCatalogEvent.handleEvent(requireContext(), event, { sectionView?.adapter?.notifyDataSetChanged() }, {})
    }

    companion object {
        /** The block that the catalog starts from. */
        const val ROOT_BLOCK_ID = "root"
    }
}
