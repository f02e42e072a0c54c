/*
 * An RxJava mapper that looks up the URL for the captured sticker's id in the received stock item
 * and returns a copy of that sticker with the URL as its animationUrl. A null or empty URL throws,
 * which fails the stream.
 */
package com.vk.im.ui.c

import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.dto.stickers.StickerStockItem
import com.vk.im.engine.models.Sticker
import io.reactivex.functions.Function

internal class StickerItemMapper(private val sticker: Sticker) : Function<StickerStockItem, Sticker> {

    override fun apply(it: StickerStockItem): Sticker {
        val file = it.getStickerUrlById(sticker.id)
        return if (file == null || file.isEmpty()) {
            throw VKApiIllegalResponseException("Unexpected item - $file")
        } else {
            sticker.copy(animationUrl = file)
        }
    }
}
