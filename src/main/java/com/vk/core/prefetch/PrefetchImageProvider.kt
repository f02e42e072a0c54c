package com.vk.core.prefetch

/** A model whose images a list fetches ahead of showing it: how many, and each one's url for a width. */
interface PrefetchImageProvider {
    fun getImagesCount(): Int

    fun getImageUrl(index: Int, w: Int): String?

    /** How many of the images to fetch ahead; all of them unless the model says otherwise. */
    fun getPrefetchCount(): Int = getImagesCount()
}
