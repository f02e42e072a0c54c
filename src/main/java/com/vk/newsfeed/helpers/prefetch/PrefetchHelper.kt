package com.vk.newsfeed.helpers.prefetch

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.dalsaza.lite.ui.posts.PostDisplayItem

/** Fetches the images of a feed row into Fresco's cache before the row scrolls into view. */
abstract class PrefetchHelper {
    abstract fun countItems(displayItem: PostDisplayItem): Int

    abstract fun getImageUrl(displayItem: PostDisplayItem, index: Int): String?

    /** Asks Fresco for each image of the row that has an address; returns the addresses asked for. */
    fun prefetch(displayItem: PostDisplayItem): List<String> {
        val urls = (0 until countItems(displayItem)).mapNotNull { getImageUrl(displayItem, it) }
        if (Fresco.hasBeenInitialized()) {
            urls.forEach { Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(it), null) }
        }
        return urls
    }
}
