package com.vk.catalog.core

import android.support.v4.view.PagerAdapter
import com.vk.catalog.core.api.BlockGetResponse
import com.vk.catalog.core.events.CatalogEventsBase
import com.vk.catalog.core.model.Block
import com.vk.lists.PaginationHelper

/** The catalog's screens and what drives them. */
interface CatalogContract {
    /** A section: pages its blocks and carries out what its rows ask for. */
    interface SectionPresenter : PaginationHelper.PaginationCallback<BlockGetResponse<Block>> {
        fun onEvent(event: CatalogEventsBase<*>)
    }

    /** The catalog's search: pages the results of a query, with the chosen parameters, as blocks. */
    interface SearchPresenter : SectionPresenter {
        /** What the next first page is searched with. */
        fun setQuery(query: String, parameters: Map<String, String>)
    }

    /** The catalog under the search: its sections, a page of the pager each, titled in the tabs. */
    interface CatalogPresenter {
        fun createPagerAdapter(): PagerAdapter
    }
}
