/*
 * Collects parsed sticker packs into three category lists and two lookup maps, filled one pack at
 * a time by addSticker and emptied together by clear.
 */
package com.vk.dto.stickers

class StickersData {

    val recommendedStickers = mutableListOf<StickerStockItem>()

    val paidStickers = mutableListOf<StickerStockItem>()

    val promotedFreeStickers = mutableListOf<StickerStockItem>()

    val stickersById: MutableMap<Int, StickerStockItem> = HashMap()

    val stickersByItemId: MutableMap<Int?, StickerStockItem> = HashMap()

    private var revision = 0

    private var empty = true

    fun setRevision(revision: Int) {
        this.revision = revision
    }

    fun addSticker(stickerStockItem: StickerStockItem) {
        with(stickerStockItem) {
            // A pack can land in recommendedStickers and also in paidStickers. Lists
            // are not de-duplicated, so adding the same item twice lists it twice.
            if (isRecommended && !free)
                recommendedStickers += this
            // A free promoted pack lands only in promotedFreeStickers; a free pack that is not
            // promoted reaches no list and is found only through the maps.
            if (isPromoted && free)
                promotedFreeStickers += this
            else if (!free)
                paidStickers += this
            // Re-adding a pack with the same id replaces its entry in stickersById.
            stickersById[id] = this
            indexByItemIds(this)
            empty = false
        }
    }

    fun indexByItemIds(stickerStockItem: StickerStockItem) {
        // Maps each sticker id to its pack; when two packs share a sticker id, the one added last
        // wins.
        for (id in stickerStockItem.getStickerIds()) {
            stickersByItemId[id] = stickerStockItem
        }
    }

    fun clear() {
        recommendedStickers.clear()
        promotedFreeStickers.clear()
        paidStickers.clear()
        stickersById.clear()
        stickersByItemId.clear()
        // The revision keeps its value.
        empty = true
    }
}
