/*
 * Gallery view events, each with an empty default so implementers override selectively.
 */
package com.vk.photogallery

import android.view.View

interface Listener {
    fun onImageClick(imageView: View, position: Int) {}
    fun onSelectionChanged(selected: Boolean, position: Int) {}
}
