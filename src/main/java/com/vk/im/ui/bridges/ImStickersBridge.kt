/*
 * Apart from preloadStickers, which implementers must supply, every method defaults to forwarding
 * to the shared Stickers.get() instance.
 */
package com.vk.im.ui.bridges

import android.content.Context
import com.vk.stickers.Stickers

interface ImStickersBridge {

    fun resetStickers() {
        Stickers.get().reset()
    }

    fun preloadStickers(ctx: Context, stickerId: Int)

    fun isStickerAvailable(stickerId: Int): Boolean {
        return Stickers.get().isAvailable(stickerId)
    }

    fun isStickersLoaded(): Boolean {
        return Stickers.get().isLoaded()
    }
}
