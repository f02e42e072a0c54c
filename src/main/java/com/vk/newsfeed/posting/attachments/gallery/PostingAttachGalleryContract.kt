/*
 * Declares the gallery page's view and presenter. The presenter reacts to lifecycle steps,
 * permission and activity results, album and cell taps, the camera, and the attach and counter
 * buttons. It drives the view through visibility toggles, the count, album and entry lists, and
 * navigation calls. It also hands out the SelectionContext the grid adapter reads.
 */
package com.vk.newsfeed.posting.attachments.gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.widget.FrameLayout
import com.vk.attachpicker.f.ViewerScreen
import com.vk.mediastore.system.AlbumEntry
import com.vk.mediastore.system.MediaStoreEntry

/** The composer's gallery page: the media store's photos by album, picked ones returned as attachments. */
interface PostingAttachGalleryContract {
    interface PostingAttachGalleryView {
        /**
         * By default this returns the hosting activity when the view is a Fragment and null
         * otherwise, so views that are not fragments must override it.
         */
        fun getHostActivity(): Activity? = (this as? Fragment)?.activity
        fun setProgressVisible(visible: Boolean)
        fun setRecyclerVisible(visible: Boolean)
        fun setBottomPanelVisible(visible: Boolean)
        fun setAlbumsVisible(visible: Boolean)
        fun setCounterVisible(visible: Boolean)
        fun setContainerVisible(visible: Boolean)
        fun setCount(count: Int)
        fun setAlbumSelection(position: Int)
        fun onAlbumsLoaded(albums: List<AlbumEntry>)
        /**
         * withCamera says whether the grid should lead with the camera cell.
         */
        fun showEntries(entries: List<MediaStoreEntry>, withCamera: Boolean)
        fun refreshGallery()
        fun showToast(text: String)
        fun postAction(action: () -> Unit, delay: Long)
        fun openIntent(intent: Intent)
        fun openPhotoPicker()
        fun openMediaCapture(isPhotoMode: Boolean)
        fun openViewer(position: Int)
        fun getContentFrame(): FrameLayout
        /**
         * Nullable: there may be no viewer item at the position.
         */
        fun getViewerItemAt(position: Int): ViewerScreen.ViewerItem?
        fun updateViewVisibility(previousPosition: Int, currentPosition: Int)
    }

    interface PostingAttachGalleryPresenterContract {
        fun getSelectionContext(): SelectionContext
        fun onStart()
        fun onResume(context: Context?)
        fun onPause()
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
        fun onPermissionsGranted(requestCode: Int, perms: List<String>)
        fun onPermissionsDenied(requestCode: Int, perms: List<String>)
        fun onAlbumSelected(position: Int)
        fun onItemClick(position: Int)
        fun onCameraClick()
        fun onAttachClick()
        fun onCounterClick()
        fun onSelectPhotosClick()
    }
}
