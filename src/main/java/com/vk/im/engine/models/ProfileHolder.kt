/*
 * Keeps one shared empty ImageList, created once and returned on every read of emptyImages.
 */
package com.vk.im.engine.models

object ProfileHolder {
    private val EMPTY_IMAGES = ImageList()
    val emptyImages: ImageList
        get() = EMPTY_IMAGES
}
