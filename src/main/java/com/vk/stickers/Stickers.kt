package com.vk.stickers

import com.vk.api.stickers.StickersGetInfo
import com.vk.dto.stickers.StickerStockItem
import com.vk.dto.stickers.StickersData
import io.reactivex.Observable

/**
 * The app's sticker catalogue (execute.getStickerProducts through StickersGetInfo), loaded once and
 * kept until reset. In-app purchases are not offered (no billing), so only the free and bought packs
 * come.
 */
class Stickers private constructor() {
    private var data: StickersData? = null
    private var loading: Observable<StickersData>? = null

    fun isLoaded() = data != null

    /** Whether the sticker is in a pack that the user has. */
    fun isAvailable(stickerId: Int) = data?.stickersByItemId?.get(stickerId)?.isPurchased == true

    fun reset() {
        data = null
        loading = null
    }

    /** The catalogue, from the server the first time. */
    fun load(): Observable<StickersData> = data?.let { Observable.just(it) } ?: loading ?: StickersGetInfo(object : StickersGetInfo.StickersListener {
        override fun isInappAvailable() = false
        override fun onStickersLoaded(collection: Collection<StickerStockItem>) {}
    }).apply { requestWithoutInapp() }.toUiObservable().doOnNext { data = it }.doOnTerminate { loading = null }.cache().also { loading = it }

    /** The url of the sticker's image at the size, found in the catalogue. */
    fun observeStickerUrl(stickerId: Int, size: Int): Observable<String> = load().map {
        it.stickersByItemId[stickerId]?.getStickerImageUrl(stickerId, size) ?: throw NoSuchElementException("no sticker $stickerId")
    }

    companion object {
        private val instance = Stickers()

        @JvmStatic
        fun get() = instance
    }
}
