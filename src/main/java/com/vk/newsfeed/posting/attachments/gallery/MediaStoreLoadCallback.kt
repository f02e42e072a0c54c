/*
 * Takes the albums found in the device media store, sorts each album's images and then the album
 * list, and adds the extra entries the picker shows. It then restores or resets the presenter's
 * album position and tells the view what to show.
 */
package com.vk.newsfeed.posting.attachments.gallery

import com.vk.mediastore.system.AlbumEntry
import com.vk.mediastore.system.MediaStoreController
import com.dalsaza.lite.R


internal class MediaStoreLoadCallback(private val presenter: PostingAttachGalleryPresenter) : MediaStoreController.MediaStoreCallback {

    override fun onMediaStoreLoaded(list: ArrayList<AlbumEntry>) {
        for (albumEntry in list) {
            val albumStoreEntries = albumEntry.bucketImages
            albumStoreEntries.sortWith(ReloadMediaStoreItem)
        }
        list.sortWith(ReloadMediaStoreAlbums)
        presenter.getView().setProgressVisible(false)
        // With no albums, two entries are added, the position resets to 0, and the bottom panel is
        // shown in place of the grid.
        if (list.isEmpty()) {
            list.add(AlbumEntry(-0x65, presenter.getView().getHostActivity()?.getString(R.string.photo_camera_roll) ?: ""))
            list.add(AlbumEntry(-0x66, presenter.getView().getHostActivity()?.getString(R.string.vk_select_photo) ?: ""))
            presenter.setPosition(0)
            presenter.getView().setRecyclerVisible(false)
            presenter.getView().setBottomPanelVisible(true)
        } else {
            list.add(AlbumEntry(-0x66, presenter.getView().getHostActivity()?.getString(R.string.vk_select_photo) ?: ""))
            // A stale position falls back to 0; e.g. saved position 5 with two albums plus the
            // appended entry (size 3) becomes 0.
            val position = if (presenter.getPosition() < list.size) presenter.getPosition() else 0
            // The appended -0x66 entry is never passed to selectAlbum.
            if (list[position].id != -0x66) {
                presenter.selectAlbum(list[position], position)
            }
            presenter.getView().setRecyclerVisible(true)
            presenter.getView().setBottomPanelVisible(false)
        }
        presenter.getView().setAlbumsVisible(true)
        presenter.getView().onAlbumsLoaded(list)
    }
}
