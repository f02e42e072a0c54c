/*
 * Holds a sticker dictionary entry made of a word list and two sticker arrays, user-owned and
 * promoted. It is built from JSON through fromJson or restored from a Serializer stream through
 * CREATOR. Lookups check user stickers before promoted ones, so a sticker present in both counts
 * as a user sticker. serializeTo must write fields in the same order that createFromSerializer
 * reads them.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class StickersDictionaryItem(private val words: Array<String>, private val userStickers: Array<StickerItem>, private val promotedStickers: Array<StickerItem>): Serializer.StreamParcelableAdapter() {
    var title: String? = null
    fun getStickerById(stickerId: Int): StickerItem? {
        // User stickers are searched first, so when an id appears in both arrays the user copy is
        // returned.
        userStickers.firstOrNull { it != null && it.id == stickerId }?.let {
            return it
        }
        promotedStickers.firstOrNull { it != null && it.id == stickerId }?.let {
            return it
        }
        return null
    }

    fun getWords(): Array<String> {
        return words
    }

    fun getUserStickers(): Array<StickerItem> {
        return userStickers
    }

    fun getPromotedStickers(): Array<StickerItem> {
        return promotedStickers
    }

    /**
     * Returns a copy that keeps the same words and promoted arrays and swaps only the user
     * stickers; title is copied by hand because the constructor does not take it.
     */
    fun withUserStickers(newUserStickers: Array<StickerItem>): StickersDictionaryItem {
        val item = StickersDictionaryItem(words, newUserStickers, promotedStickers)
        item.title = title
        return item
    }

    /**
     * @return true, если стикера нет среди пользовательских, но он есть в промосписке
     */
    fun isPromoted(stickerId: Int): Boolean {
        // An id found among user stickers gives false even if it is also promoted, so id 5 in both
        // arrays gives false.
        userStickers.forEach {
            if (it != null && it.id == stickerId) {
                return false
            }
        }
        promotedStickers.forEach {
            if (it != null && it.id == stickerId) {
                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun fromJson(jsonObject: JSONObject): StickersDictionaryItem {
            var array =  jsonObject.optJSONArray("words")
            // When the key is missing, optJSONArray returns null, so the size falls back to 0 and
            // the lambda never runs.
            val words = Array(array?.length() ?: 0, {array.getString(it)})
            array =  jsonObject.optJSONArray("user_stickers")
            val userStickers = Array(array?.length() ?: 0, {StickerItem.fromJson(array.getJSONObject(it))})
            array =  jsonObject.optJSONArray("promoted_stickers")
            val promotedStickers = Array(array?.length() ?: 0, {StickerItem.fromJson(array.getJSONObject(it))})
            return StickersDictionaryItem(words, userStickers, promotedStickers)
        }

        @JvmField
        val CREATOR = object : Serializer.ParcelableCreator<StickersDictionaryItem>() {
            override fun createFromSerializer(s: Serializer): StickersDictionaryItem? {
                // Reads follow the order of serializeTo: words, then user stickers, then promoted
                // stickers. title is not part of the stream, so it comes back null.
                return StickersDictionaryItem(s.readStringArray()!!, s.readStreamParcelableArray(StickerItem.CREATOR)!! as Array<StickerItem>, s.readStreamParcelableArray(StickerItem.CREATOR)!! as Array<StickerItem>)
            }

            override fun newArray(size: Int): Array<StickersDictionaryItem?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeStringArray(words)
        s.writeStreamParcelableArray(userStickers)
        s.writeStreamParcelableArray(promotedStickers)
    }
}
