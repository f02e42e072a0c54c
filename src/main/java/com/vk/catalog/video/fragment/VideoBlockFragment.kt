package com.vk.catalog.video.fragment

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.api.BlockGetResponse
import com.vk.catalog.core.events.CatalogEventsBase
import com.vk.catalog.core.model.Block
import com.vk.catalog.video.a.VideoCatalogEvent
import com.vk.catalog.video.api.VideoGetCatalogBlock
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
 * page. The block comes from the state cache (a section opened from a row), else it is the
 * catalog's root (the videos section's "Catalog").
 */
class VideoBlockFragment : BaseFragment(), CatalogContract.SectionPresenter {
    private val disposables = CompositeDisposable()
    private var sectionView: VideoSectionView? = null

    private val block: Block?
        get() = (AppStateCache.get(arguments) as? Bundle)?.getParcelable(NavigatorKeys.BLOCK)

    private val blockId: String
        get() = block?.id ?: ROOT_BLOCK_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = block?.title?.takeIf { it.isNotEmpty() } ?: getString(R.string.video_catalog)
        toolbar.setNavigationIcon(R.drawable.ic_components_back)
        toolbar.setNavigationOnClickListener { finish() }
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        sectionView = VideoSectionView(list, this)
        PaginationHelper.createWithStartFrom(this).attachTo(list)
        return view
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
            // The section's own block, when it holds items (a block of links), heads the first page.
            val own = if (isReload) listOfNotNull(block?.takeIf { b -> b.getItemsCount() > 0 }) else emptyList()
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
