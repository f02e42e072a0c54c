package com.vk.catalog.core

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
}
