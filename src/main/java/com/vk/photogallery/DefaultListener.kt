/*
 * Implements Listener by delegating each event to the interface's empty default bodies.
 */
package com.vk.photogallery

import android.view.View

class DefaultListener : Listener {
    override fun onImageClick(imageView: View, position: Int) {
        super.onImageClick(imageView, position)
    }

    override fun onSelectionChanged(selected: Boolean, position: Int) {
        super.onSelectionChanged(selected, position)
    }
}
