/*
 * Prefetches the images of a slider item when the list asks for a position. It takes the block
 * bound to the holder and the adapter item at that position, then asks the factory how many images
 * to load and at what widths.
 */
package com.vk.catalog.core.holder

import com.vk.catalog.core.model.Block
import com.vk.core.prefetch.PrefetchImageProvider
import com.vk.imageloader.VKImageLoader
import com.vk.lists.PreloadCallback

internal class ImagePreloader(
        val holder: CatalogSliderItemViewHolder,
        val factory: CatalogViewHolderFactory
) : PreloadCallback {
    override fun preload(number: Int) {
        val parentBlock = holder.getBoundItem()
        val linkBlock = holder.adapter.getItem(number)
        if (linkBlock is PrefetchImageProvider && parentBlock is Block) {
            // Начинаем превьюшить следующие картинки
            val context = holder.itemView.context
            val providedCount = linkBlock.getImagesCount()
            // A null visible count becomes 0, so nothing is prefetched.
            val parentCount = factory.getVisibleCount(context, parentBlock) ?: 0
            // Takes the smaller of the two counts. For example, a link with 1 image in a parent
            // showing 3 prefetches only index 0.
            for (i in 0 until providedCount.coerceAtMost(parentCount)) {
                // A null width becomes 0 and is passed on as the requested width.
                val maxSize = factory.getImageWidth(context, parentBlock, i) ?: 0
                VKImageLoader.prefetch(linkBlock.getImageUrl(i, maxSize))
            }
        }
    }
}
