/*
 * Each invocation creates a new ViewerListener bound to the holder this callback was built with.
 */
package com.vk.feedlikes.viewholders

internal class PhotoLikeViewHolderViewerCallback(private val holder: PhotoLikeViewHolder) : Function0<ViewerListener> {

    override fun invoke(): ViewerListener {
        return createCallback()
    }

    private fun createCallback(): ViewerListener {
        return ViewerListener(holder)
    }
}
