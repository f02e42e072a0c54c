/*
 * Hooks a host overrides to customise the gallery's view, title and data handling. Every member
 * has a default, and the default callback is a ListCallback that does nothing.
 */
package com.vk.photogallery

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

interface PhotoGalleryViewHost {
    fun createView(parent: ViewGroup): View? = null
    fun getLayoutParams(): WindowManager.LayoutParams? = null

    fun onDataLoaded(data: GalleryData) {}
    fun onPositionChanged(position: Int) {}
    fun getTitle(position: Int, count: Int): String? = null

    fun createGalleryCallback(): GalleryCallback = ListCallback {}
    fun onDetached() {}
}
