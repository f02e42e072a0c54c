/*
 * A section view for the video catalog that builds its rows with the video view holder factory.
 */
package com.vk.catalog.video.c

import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.view.SectionView
import com.vk.catalog.video.holder.VideoCatalogViewHolderFactory
import com.vk.lists.RecyclerPaginatedView

class VideoSectionView(
        recycler: RecyclerPaginatedView,
        contract: CatalogContract.SectionPresenter?
) : SectionView(recycler) {

    /**
     * May be null when no presenter is passed.
     */
    override var presenter: CatalogContract.SectionPresenter? = contract

    override fun createViewHolderFactory() = VideoCatalogViewHolderFactory()
}
