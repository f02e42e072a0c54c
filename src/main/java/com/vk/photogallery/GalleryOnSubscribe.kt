package com.vk.photogallery

import com.vk.core.util.AppContextHolder
import com.vk.mediastore.MediaStorage
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Reads the media store's albums of the flags' kind on subscription and emits them as the gallery's data. */
internal class GalleryOnSubscribe(private val flags: Int) : ObservableOnSubscribe<GalleryData> {
    override fun subscribe(emitter: ObservableEmitter<GalleryData>) {
        val albums = MediaStorage.loadAlbums(AppContextHolder.context, flags)
        emitter.onNext(MediaStoreHelper.buildGalleryState(albums))
        emitter.onComplete()
    }
}
