/*
 * Adapts the messages UI's image-viewer calls to the app's PhotoViewer. Each attach becomes a
 * Photo that carries one URL, attaches other than images and documents are dropped, and the
 * position is clamped to the list that remains.
 */
package com.dalsaza.lite.im.bridge

import android.app.Activity
import com.dalsaza.lite.PhotoViewer
import com.vk.bridges.ImageViewer
import com.vk.dto.photo.Photo
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.pickImage
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachImage

/** The messages' images in the app's photo viewer: a photo at its largest size, a document at its preview's. */
object VkImageViewer : ImageViewer {
    override fun showImages(position: Int, images: List<Attach>, activity: Activity?, listener: ImageViewer.Listener?) {
        // Without an activity, nothing is shown.
        activity ?: return
        val photos = images.mapNotNull { photo(it) }
        // The position is clamped to the filtered list: for [link, image, image] at position 2,
        // there are two photos and the position becomes 1. An empty list shows nothing, which also
        // avoids coerceIn(0, -1), which would throw.
        if (photos.isNotEmpty()) PhotoViewer(activity, photos, position.coerceIn(0, photos.size - 1), object : PhotoViewer.ViewerCallback() {}).show()
    }

    override fun showDoc(doc: AttachDoc, activity: Activity?, listener: ImageViewer.Listener?) = showImages(0, listOf(doc), activity, listener)

    private fun photo(attach: Attach): Photo? {
        val images: ImageList = when (attach) {
            is AttachImage -> attach.images
            is AttachDoc -> attach.preview
            else -> return null
        }
        // The url stays null when pickImage finds no image.
        return Photo().apply { url = images.pickImage()?.url }
    }
}
