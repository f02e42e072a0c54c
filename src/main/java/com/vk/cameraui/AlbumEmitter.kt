package com.vk.cameraui

import com.vk.mediastore.system.AlbumEntry
import com.vk.stories.util.StoriesUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Album entry emitter.
 *
 * This class is responsible for emitting ArrayList of AlbumEntry objects to an observer when subscribed.
 *
 * @param list The ArrayList of AlbumEntry objects to be emitted.
 */
internal class AlbumEmitter(private val list: ArrayList<AlbumEntry>) : ObservableOnSubscribe<ArrayList<AlbumEntry>> {

    /**
     * Emits the list of AlbumEntry objects prepared by StoriesUtil.
     * @param e The ObservableEmitter instance to emit to.
     */
    override fun subscribe(e: ObservableEmitter<ArrayList<AlbumEntry>>) {
        // Emits one value per subscription, the list StoriesUtil prepares from the constructor's
        // list. The list is prepared again on each subscribe.
        e.onNext(StoriesUtil.prepareAlbumEntries(list))
    }

}
