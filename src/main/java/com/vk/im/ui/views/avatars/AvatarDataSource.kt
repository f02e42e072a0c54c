/*
 * Turns a view's size into a Fresco decoded-image data source. It picks one picture from the first
 * image list and builds a pipeline request for it, resized to a square of that size when the size
 * is positive.
 */
package com.vk.im.ui.views.avatars

import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.pickImage

/** Fetches an avatar's picture: the first list's size nearest above the view's, from Fresco's pipeline. */
internal object AvatarDataSource {

    fun create(images: List<ImageList>, size: Int, @Suppress("UNUSED_PARAMETER") dividerSize: Int): DataSource<CloseableReference<CloseableImage>> {
        // The images list must not be empty, since first() throws NoSuchElementException; lists
        // after the first are never read.
        val list = images.first()
        // Takes the smallest picture that is still at least as wide as the view: widths 50, 100
        // and 200 with size 80 give 100. When none is that wide, pickImage's choice is used, and a
        // null from it throws.
        val image = list.images.filter { it.width >= size }.minByOrNull { it.area } ?: list.pickImage()!!
        val request = ImageRequestBuilder.newBuilderWithSource(android.net.Uri.parse(image.url))
            .setResizeOptions(if (size > 0) ResizeOptions(size, size) else null)
            .build()
        return Fresco.getImagePipeline().fetchDecodedImage(request, null)
    }
}
