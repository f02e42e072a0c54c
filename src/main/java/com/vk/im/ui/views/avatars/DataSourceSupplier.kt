/*
 * Supplies image data sources for an avatar view. Each get call builds a new AvatarDataSource from
 * the image lists and the view's size and divider size.
 */
package com.vk.im.ui.views.avatars

import com.facebook.common.internal.Supplier
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.image.CloseableImage
import com.vk.im.engine.models.ImageList

internal class DataSourceSupplier(private val images: List<ImageList>,
                                  private val view: AvatarView,
                                  @Suppress("UNUSED_PARAMETER") private val extras: List<ImageList>) :
        Supplier<DataSource<CloseableReference<CloseableImage>>> {
    override fun get() = createDataSource()

    private fun createDataSource(): DataSource<CloseableReference<CloseableImage>> {
        // The sizes are read when get is called, so each data source matches the view's dimensions
        // at request time.
        return AvatarDataSource.create(images, view.viewSize, view.dividerSize)
    }
}
