/*
 * Models a sticker pack in the store: parse builds it from a JSON object, it is written to and
 * read from a Serializer stream in one fixed field order, and it exposes its purchase data through
 * the Purchase.Purchasable overrides. Lookups by sticker id search the stickers array, and image
 * choices depend on a requested size or on ModelConfig density settings. The copy methods rebuild
 * the pack with a few flags or the sort order changed, and withPurchaseToken carries the purchase
 * token over. Equality and hashing use the pack id only, while ordering uses sortOrder.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import com.vk.dto.ModelConfig
import com.vk.dto.common.NotificationImage
import com.dalsaza.lite.api.models.PaymentType
import com.dalsaza.lite.data.Purchase
import org.json.JSONObject

class StickerStockItem(
        val id: Int,
        private val _type: String,
        val title: String,
        val author: String,
        val description: String,
        val stickers: Array<StickerItem?>,
        val free: Boolean,
        val isPurchased: Boolean,
        val isPromoted: Boolean,
        val isRecommended: Boolean,
        val isPinned: Boolean,
        private val version: Int,
        price: String?,
        private val productId: String?,
        private val paymentType: String?,
        private val thumbSmall: String?,
        private val thumbMedium: String?,
        private val thumbLarge: String?,
        private val previewSmall: String?,
        private val previewLarge: String?,
        val bannerUrl: String?,
        private val image: NotificationImage?,
        val demo_photos_560: Array<String>,
        val demo: Boolean,
        val promo: String?,
        private val timestamp: Long,
        private val isNew: Boolean,
        val sortOrder: Int) : Serializer.StreamParcelableAdapter(), Purchase.Purchasable, Comparable<StickerStockItem> {
    /**
     * Not a constructor argument and not among the serialized fields, so it does not pass through
     * serializeTo and createFromSerializer; withPurchaseToken copies it onto rebuilt copies.
     */
    var purchaseToken: String? = null
    /** Where the pack was opened from (a link, a message...). */
    var referrer: String? = null
        private set

    fun setReferrer(referrer: String?) {
        this.referrer = referrer
    }

    var price: String? = price
        private set

    /**
     * Field order here must match createFromSerializer exactly; each Boolean is one byte, 1 for
     * true and 0 for false, and any nonzero byte reads back as true.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(id)
        serializer.writeString(_type)
        serializer.writeString(title)
        serializer.writeString(author)
        serializer.writeString(description)
        serializer.writeStreamParcelableArray(stickers)
        serializer.writeByte((if (free) 1 else 0).toByte())
        serializer.writeByte((if (isPurchased) 1 else 0).toByte())
        serializer.writeByte((if (isPromoted) 1 else 0).toByte())
        serializer.writeByte((if (isRecommended) 1 else 0).toByte())
        serializer.writeByte((if (isPinned) 1 else 0).toByte())
        serializer.writeInt(version)
        serializer.writeString(price)
        serializer.writeString(productId)
        serializer.writeString(paymentType)
        serializer.writeString(thumbSmall)
        serializer.writeString(thumbMedium)
        serializer.writeString(thumbLarge)
        serializer.writeString(previewSmall)
        serializer.writeString(previewLarge)
        serializer.writeString(bannerUrl)
        serializer.writeStreamParcelable(image)
        serializer.writeStringArray(demo_photos_560)
        serializer.writeByte((if (demo) 1 else 0).toByte())
        serializer.writeString(promo)
        serializer.writeLong(timestamp)
        serializer.writeByte((if (isNew) 1 else 0).toByte())
        serializer.writeInt(sortOrder)
    }

    /**
     * A null json sets the price to null; with org.json, a json without a "price" key sets it to
     * an empty string rather than null.
     */
    override fun applyPriceInfo(json: JSONObject?) {
        price = json?.optString("price")
    }

    override fun getProductVersion(): Int {
        return version
    }

    // Picks the thumbnail matching the requested size
    fun getThumbUrl(size: Int): String? {
        // Thresholds are exclusive: size 80 gives thumbLarge, 70 or 50 give thumbMedium, and 35 or
        // below gives thumbSmall.
        return if (size > 70)
            thumbLarge
        else if (size > 35)
            thumbMedium
        else
            thumbSmall
    }

    /**
     * Returns null when the pack has no background image; otherwise NotificationImage.findUrl
     * chooses the url for the size.
     */
    fun getImageUrl(size: Int): String? {
        return image?.findUrl(size)
    }

    override fun isProductPinned(): Boolean {
        return isPinned
    }

    fun getStickerImageUrl(stickerId: Int, size: Int): String? {
        // Each array entry is dereferenced with !!, so lookups expect non-null entries; an unknown
        // sticker id yields null.
        return stickers.find { it!!.getStickerId() == stickerId }?.getImageUrl(size)
    }

    override fun getProductItemId(): Int {
        return id
    }

    fun findSticker(stickerId: Int): StickerItem? {
        return stickers.find { it!!.getStickerId() == stickerId }
    }

    fun isStickerAnimated(stickerId: Int): Boolean {
        return stickers.find { it!!.getStickerId() == stickerId }?.isAnimated() ?: false
    }

    override fun getProductType(): String {
        return _type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the pack id decides equality, matching hashCode, which returns that same id;
        // titles, prices and flags are ignored.
        if (javaClass != other?.javaClass) return false
        val that = other as StickerStockItem
        if (id != that.id) return false
        return true
    }

    override fun getStoreProductId(): String? {
        return productId
    }

    override fun getProductToken(): String? {
        return purchaseToken
    }

    override fun getPaymentType(): PaymentType {
        return PaymentType.fromValue(this.paymentType)
    }

    override fun hashCode(): Int {
        return getProductItemId()
    }

    override fun isProductPurchased(): Boolean {
        return isPurchased
    }

    // Comma-separated: user id, 1, item id, user id
    override fun getPayload(): String {
        // With current user 42 and pack 7, the payload reads "42,1,7,42".
        return "${ModelConfig.callback.currentUserId()},${1},${getProductItemId()},${ModelConfig.callback.currentUserId()}"
    }

    override fun toString(): String {
        return "StickerStockItem(id=$id, title=$title)"
    }

    override fun compareTo(other: StickerStockItem): Int {
        // Orders by sortOrder alone, so two different packs with the same sortOrder compare as 0
        // while equals still tells them apart by id.
        return if (sortOrder < other.sortOrder) -1
        else if (sortOrder == other.sortOrder)  0
        else  1
    }

    fun getPreviewUrl(): String? {
        // With previewByDensity on, a density scale above 1 picks previewLarge and 1 or less picks
        // previewSmall. Otherwise 68dp is converted to pixels and passed to getThumbUrl, so a
        // result of 136 px selects thumbLarge.
        return if (ModelConfig.previewByDensity) {
            if (ModelConfig.callback.densityScale() > 1) previewLarge else previewSmall
        } else {
            getThumbUrl(ModelConfig.callback.dpToPx(68f))
        }
    }

    fun isPromoActive(): Boolean {
        // A pack parsed without promo_data gets an empty promo, so it is never promo-active; a
        // purchased pack is not either, whatever its promo.
        return !isPurchased && promo != null && promo.isNotEmpty()
    }

    fun isFirstStickerValid(): Boolean {
        // An empty array or a null first entry gives false; otherwise the first sticker must have
        // an image or an animation.
        return stickers.isNotEmpty() &&
                stickers[0]?.let { it.getImage() != null || it.getAnimation() != null } ?: false
    }

    /**
     * Forces free and isPromoted to true and keeps every other constructor field; the purchase
     * token is copied over, but referrer is not.
     */
    fun copyAsFreePromoted() = withPurchaseToken(StickerStockItem(id, _type, title, author, description, stickers,
            true, isPurchased, true, isRecommended, isPinned, version, price, productId, paymentType, thumbSmall,
            thumbMedium, thumbLarge, previewSmall, previewLarge, bannerUrl, image, demo_photos_560, demo, promo,
            timestamp, isNew, sortOrder))

    /**
     * Keeps every constructor field except isPromoted and sortOrder, which come from the
     * arguments.
     */
    fun copyWithSortOrder(newSortOrder: Int, isPromoted: Boolean) = withPurchaseToken(StickerStockItem(id, _type,
            title, author, description, stickers, free, isPurchased, isPromoted, isRecommended, isPinned, version,
            price, productId, paymentType, thumbSmall, thumbMedium, thumbLarge, previewSmall, previewLarge, bannerUrl,
            image, demo_photos_560, demo, promo, timestamp, isNew, newSortOrder))

    /**
     * Keeps the order of the stickers array, one id per entry.
     */
    fun getStickerIds(): Array<Int> = Array(stickers.size) { stickers[it]!!.getStickerId() }

    /**
     * Returns the matching sticker's animation, or null when no sticker has that id.
     */
    fun getStickerUrlById(stickerId: Int) = stickers.find { it!!.getStickerId() == stickerId }?.getAnimation()

    private fun withPurchaseToken(item: StickerStockItem): StickerStockItem {
        item.purchaseToken = purchaseToken
        return item
    }

    companion object {

        @JvmField val CREATOR = object : Serializer.ClassLoaderCreator<StickerStockItem>() {

            override fun createFromSerializer(serializer: Serializer): StickerStockItem {
                // Reads in serializeTo's order. Null strings for the four leading text fields and
                // null arrays become empty so the non-null properties hold, while price, product
                // id, payment type, thumbnails, previews and banner stay nullable.
                return StickerStockItem(serializer.readInt(), serializer.readString().orEmpty(),
                        serializer.readString().orEmpty(), serializer.readString().orEmpty(),
                        serializer.readString().orEmpty(),
                        serializer.readStreamParcelableArray(StickerItem.CREATOR) ?: emptyArray(),
                        serializer.readByte() != 0.toByte(), serializer.readByte() != 0.toByte(),
                        serializer.readByte() != 0.toByte(), serializer.readByte() != 0.toByte(),
                        serializer.readByte() != 0.toByte(), serializer.readInt(),
                        serializer.readString(), serializer.readString(), serializer.readString(),
                        serializer.readString(), serializer.readString(), serializer.readString(),
                        serializer.readString(), serializer.readString(), serializer.readString(),
                        serializer.readStreamParcelable(NotificationImage::class.java.classLoader),
                        serializer.readStringArray() ?: emptyArray(),
                        serializer.readByte() != 0.toByte(), serializer.readString(), serializer.readLong(),
                        serializer.readByte() != 0.toByte(), serializer.readInt())
            }

            override fun newArray(size: Int): Array<StickerStockItem?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun parse(obj: JSONObject, sortOrder: Int) = with(obj) {
            // preview_urls is required, because org.json's getJSONArray throws JSONException when
            // it is missing; a missing inner array only makes that one preview null.
            val previewURLs = getJSONArray("preview_urls")
            val previewSmall = previewURLs.optJSONArray(0)?.optString(0)
            val previewLarge = previewURLs.optJSONArray(1)?.optString(0)
                    ?.replace("faststickers.jpg", "originals/faststickers.png")
            var demoPhotos: Array<String> = emptyArray()
            if (has("demo_preview_urls")) {
                val demoPreviewURLs = getJSONArray("demo_preview_urls")
                // The result always has three entries; a missing inner array at index 0, 1 or 2
                // becomes an empty string.
                demoPhotos = Array(3) { demoPreviewURLs.optJSONArray(it)?.optString(0).orEmpty() }
            } else {
                if (has("demo_preview")) {
                    val demoPreview = getString("demo_preview")
                    // A single demo_preview url is repeated in all three slots; with neither key
                    // present, demoPhotos stays empty.
                    demoPhotos = Array(3) { demoPreview }
                }
            }
            // Absent keys fall back to org.json defaults: 0 for ints and timestamp, "" for
            // strings, and false for most flags, but is_free defaults to true. brand fills
            // description and purchase_id fills productId.
            StickerStockItem(optInt("id"), optString("type"), optString("title"),
                    optString("author"), optString("brand"), StickerItem.parseArray(optJSONArray("stickers")),
                    optBoolean("is_free", true), optBoolean("is_purchased", false),
                    optBoolean("is_promoted", false), optBoolean("is_recommended", false),
                    optBoolean("is_pinned", false), optInt("version"), optString("price"),
                    optString("purchase_id"), optString("payment_type"),
                    optString("ext_small"), optString("ext_medium"), optString("ext_large"),
                    previewSmall, previewLarge, optString("banner_url"),
                    optJSONArray("background")?.let(NotificationImage::fromJson), demoPhotos,
                    optBoolean("is_demo", false), optString("promo_data"),
                    optLong("timestamp"), optBoolean("is_new"), sortOrder)
        }
    }
}
