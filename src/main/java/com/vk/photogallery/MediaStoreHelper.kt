/*
 * Loads the device's media albums and turns them into GalleryData. loadGallery reads the albums
 * MediaStorage already has, synchronously and at call time. When that read returns something, its
 * snapshot is emitted first, followed by whatever GalleryOnSubscribe emits, all on the main
 * thread. When it returns nothing, only the GalleryOnSubscribe observable is returned.
 */
package com.vk.photogallery

import com.vk.mediastore.MediaStorage
import com.vk.mediastore.system.AlbumEntry
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

internal object MediaStoreHelper {

    /**
     * Each AlbumEntry becomes one GalleryState, and each of its bucketImages is wrapped in a
     * GalleryItem. The result starts on the first album with nothing selected.
     */
    fun buildGalleryState(list: List<AlbumEntry>): GalleryData {
        val galleryAlbums = ArrayList<GalleryState>()
        for (a in list) {
            val galleryItems = ArrayList<GalleryItem>()
            for (e in a.bucketImages) {
                galleryItems += GalleryItem(e)
            }
            galleryAlbums += GalleryState(a.name, galleryItems)
        }
        return GalleryData(galleryAlbums, 0, LinkedHashMap())
    }

    private fun createAlbumObservable(flags: Int): Observable<GalleryData> {
        return Observable.create(GalleryOnSubscribe(flags))
    }

    fun loadGallery(flags: Int): Observable<GalleryData> {
        // 111 reads photo albums, 222 reads video albums and 333 reads all albums. Any other value
        // throws IllegalArgumentException before an observable is built.
        val list = if (flags == 111)
            MediaStorage.getPhotoAlbums()
        else if (flags == 222)
            MediaStorage.getVideoAlbums()
        else if (flags == 333)
            MediaStorage.getAllAlbums()
        else throw IllegalArgumentException()

        // observeOn is applied only in the non-empty branch. In the empty branch, items arrive on
        // whatever thread GalleryOnSubscribe emits from.
        return if (list == null || list.isEmpty()) {
            createAlbumObservable(flags)
        } else {
            Observable.concat(
                    Observable.just(buildGalleryState(list)),
                    createAlbumObservable(flags)
            ).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
