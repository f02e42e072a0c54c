/*
 * Opens the details screen for a received sticker item after tagging it with a referrer, then
 * reports success to the optional callback.
 */
package com.vk.common.links

import android.content.Context
import com.vk.dto.stickers.StickerStockItem
import com.dalsaza.lite.fragments.stickers.StickersDetailsFragment
import io.reactivex.functions.Consumer

class StickerOpenConsumer(private val referrer: String?, private val context: Context, private val callback: OpenCallback?) :
  Consumer<StickerStockItem> {
  override fun accept(sticker: StickerStockItem) {
    // A null referrer falls back to "link", so the item always gets a non-null source.
    val source = referrer ?: "link"
    sticker.setReferrer(source)
    StickersDetailsFragment.show(sticker, context)
    callback?.onSuccess()
  }
}
