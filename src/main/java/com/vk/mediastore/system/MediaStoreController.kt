/*
 * Runs the photo-only album load on the IO scheduler and delivers the result on the main thread.
 * The returned Disposable stops delivery. A failed load is logged, and the callback then gets an
 * empty list, so it hears once whichever way the load ends.
 */
package com.vk.mediastore.system

import android.content.Context
import com.dalsaza.lite.utils.L
import com.vk.mediastore.MediaStorage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Reads the device's photo albums off the main thread (MediaStorage) and hands them to a callback on it. */
object MediaStoreController {
    interface MediaStoreCallback {
        fun onMediaStoreLoaded(list: ArrayList<AlbumEntry>)
    }

    /**
     * The application context keeps the background query from holding the caller's activity, and
     * the list is copied before it is handed on.
     */
    fun loadPhotos(context: Context, callback: MediaStoreCallback): Disposable =
            Observable.fromCallable { MediaStorage.loadAlbums(context.applicationContext, MediaStorage.PHOTOS) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onMediaStoreLoaded(ArrayList(it)) }, { L.error(it, "MediaStoreController"); callback.onMediaStoreLoaded(ArrayList()) })
}
