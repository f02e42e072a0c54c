package com.vk.im.ui.components.attaches_history.attaches.vc

import com.vk.im.ui.components.attaches_history.attaches.PhotoAttachesComponent

/** A photo's tap in the history reaches its component. */
class PhotoAttachCallback(private val component: PhotoAttachesComponent) {
    fun onPhotoClick(position: Int) = component.onPhotoClick(position)
}
