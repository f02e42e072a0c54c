/*
 * On start it loads the media store's photo albums if it holds the storage read permission, and
 * requests that permission otherwise. It then shows one album's entries in the grid. A cell tap
 * toggles the entry in a SelectionContext shared with the grid adapter, and a refused toggle shows
 * a limit message. Attach, or a photo from the system picker or camera, is packed as file uris
 * plus video flags in a bundle and handed to the view's openIntent.
 */
package com.vk.newsfeed.posting.attachments.gallery

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import com.dalsaza.lite.R
import com.vk.mediastore.system.AlbumEntry
import com.vk.mediastore.system.MediaStoreController
import pub.devrel.easypermissions.EasyPermissions

/**
 * Loads the media store's albums (MediaStoreLoadCallback), shows the picked album's photos, keeps the
 * picks (SelectionContext) and returns them as the composer's "result_attachments".
 */
class PostingAttachGalleryPresenter(private val view: PostingAttachGalleryContract.PostingAttachGalleryView) :
        PostingAttachGalleryContract.PostingAttachGalleryPresenterContract {
    /**
     * Shared with the grid adapter through getSelectionContext, so both read the same picks.
     */
    private val selection = SelectionContext(10)
    /**
     * Filled by load's callback and empty until then, so the getOrNull lookups ignore album and
     * cell taps made before loading.
     */
    private var albums: List<AlbumEntry> = emptyList()
    /**
     * Index into albums of the album shown in the grid; onItemClick reads entries from it.
     */
    private var position = 0
    /**
     * Set before the asynchronous load starts and never reset here, so a second onStart does not
     * load again, even while the first load is still running.
     */
    private var loaded = false

    fun getView() = view

    fun getPosition() = position

    fun setPosition(position: Int) {
        this.position = position
    }

    fun selectAlbum(album: AlbumEntry, position: Int) {
        // Sets position without comparing it to the current one, unlike onAlbumSelected.
        this.position = position
        // The spinner gets the albums after this call (MediaStoreLoadCallback), so it is told later.
        view.postAction({ view.setAlbumSelection(position) }, 0)
        view.showEntries(album.bucketImages, false)
    }

    override fun getSelectionContext() = selection

    override fun onStart() {
        // Without a host activity there is nothing to check the permission against, so it returns.
        val activity = view.getHostActivity() ?: return
        if (loaded) {
            return
        }
        // If the permission is missing, the request's answer comes back through
        // onRequestPermissionsResult with code 12.
        if (EasyPermissions.hasPermissions(activity, PERMISSION)) {
            load(activity)
        } else {
            (view as Fragment).requestPermissions(arrayOf(PERMISSION), REQUEST_PERMISSION)
        }
    }

    private fun load(context: Context) {
        loaded = true
        view.setProgressVisible(true)
        MediaStoreController.loadPhotos(context, object : MediaStoreController.MediaStoreCallback {
            override fun onMediaStoreLoaded(list: ArrayList<AlbumEntry>) {
                // Stores the list before passing it on, so onAlbumSelected and onItemClick resolve
                // positions against the same albums.
                albums = list
                MediaStoreLoadCallback(this@PostingAttachGalleryPresenter).onMediaStoreLoaded(list)
            }
        })
    }

    override fun onResume(context: Context?) {}

    override fun onPause() {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results with other request codes belong to other requesters and are ignored.
        if (requestCode != REQUEST_PERMISSION) {
            return
        }
        // Every entry must be granted (0 is PERMISSION_GRANTED); an empty result counts as a
        // denial.
        if (grantResults.isNotEmpty() && grantResults.all { it == 0 }) {
            onPermissionsGranted(requestCode, permissions.toList())
        } else {
            onPermissionsDenied(requestCode, permissions.toList())
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Loads only while the page still has a host activity.
        view.getHostActivity()?.let { load(it) }
    }

    /** Without the permission the page offers the system's picker (the bottom panel). */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        view.setRecyclerVisible(false)
        view.setBottomPanelVisible(true)
    }

    override fun onAlbumSelected(position: Int) {
        // Positions that are out of range or not yet loaded are ignored.
        val album = albums.getOrNull(position) ?: return
        // The special entry is not an album to show: the spinner is set back to the current album
        // and the system picker opens.
        if (album.id == SELECT_PHOTO_ID) {
            view.setAlbumSelection(this.position)
            view.openPhotoPicker()
        } else if (position != this.position) {
            // The spinner's own pick: only the grid changes.
            this.position = position
            // Picking the album already shown does nothing.
            view.showEntries(album.bucketImages, false)
        }
    }

    override fun onItemClick(position: Int) {
        // position is already an index into the current album's entries, because the adapter
        // subtracted the camera header.
        val album = albums.getOrNull(this.position) ?: return
        val entry = album.bucketImages.getOrNull(position) ?: return
        // A false result from toggle leaves the counter and grid unchanged and shows the limit
        // message.
        if (!selection.toggle(entry)) {
            view.getHostActivity()?.let { view.showToast(it.getString(R.string.posting_gallery_limit)) }
            return
        }
        // The counter shows the number of picks and hides at zero; refreshGallery redraws the
        // selected states.
        view.setCount(selection.selected.size)
        view.setCounterVisible(selection.selected.isNotEmpty())
        view.refreshGallery()
    }

    /**
     * true asks for photo mode.
     */
    override fun onCameraClick() = view.openMediaCapture(true)

    /** The picks as the composer reads them: their uris, each flagged as a video or a photo. */
    override fun onAttachClick() {
        // With no picks, Attach closes the host activity without calling openIntent.
        if (selection.selected.isEmpty()) {
            view.getHostActivity()?.finish()
            return
        }
        // Both lists are built from the same selection in the same order, so index i of each
        // describes the same pick.
        deliver(selection.selected.map { it.uri }, selection.selected.map { it.isVideo }.toBooleanArray())
    }

    /**
     * By default there is one false flag per uri, so a single photo from the picker or camera
     * gives [false].
     */
    private fun deliver(uris: List<Uri>, videoFlags: BooleanArray = BooleanArray(uris.size)) {
        val result = Bundle()
        result.putParcelableArrayList("result_files", ArrayList(uris))
        result.putBooleanArray("result_video_flags", videoFlags)
        // The result is nested under result_attachments as a bundle holding result_files and
        // result_video_flags.
        view.openIntent(Intent().putExtra("result_attachments", result))
    }

    /** A tap on the counter drops the picks. */
    override fun onCounterClick() {
        // Clears the selection in place; the shown count is hidden rather than reset, and the next
        // pick sets it again.
        selection.selected.clear()
        view.setCounterVisible(false)
        view.refreshGallery()
    }

    override fun onSelectPhotosClick() = view.openPhotoPicker()

    /** The system picker's (11) or the camera's (10) photo goes to the composer at once. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A missing intent or data, a canceled result, or a request code other than 10 or 11 is
        // ignored.
        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && uri != null && (requestCode == 10 || requestCode == 11)) {
            // The default flags mark the single uri as a photo.
            deliver(listOf(uri))
        }
    }

    companion object {
        const val SELECT_PHOTO_ID = -0x66
        private const val REQUEST_PERMISSION = 12
        private const val PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE
    }
}
