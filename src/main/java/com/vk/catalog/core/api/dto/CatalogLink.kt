/*
 * Models a catalog link with a title, subtitle, url, one image and an optional meta. It is built
 * from JSON or from a Serializer stream and written back through serializeTo. CREATOR and parser
 * expose the two constructors. As a prefetch provider it offers its single image, sized by width.
 */
package com.vk.catalog.core.api.dto

import com.vk.core.prefetch.PrefetchImageProvider
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject

class CatalogLink(val title: String, val subtitle: String, val url: String, val image: Image, val meta: Meta?) : Serializer.StreamParcelableAdapter(), PrefetchImageProvider {
     /**
      * Reads in the same order serializeTo writes. Null strings become empty, a missing image
      * throws through !!, and meta may stay null.
      */
     constructor(s: Serializer) : this(
            s.readString() ?: "",
            s.readString() ?: "",
            s.readString() ?: "",
            s.readStreamParcelable<Image>(Image::class.java.classLoader)!!,
            s.readStreamParcelable<Meta>(Meta::class.java.classLoader))

    /**
     * optString turns an absent title, subtitle or url into an empty string instead of throwing.
     */
    constructor(json: JSONObject) : this(
            json.optString("title"),
            json.optString("subtitle"),
            json.optString("url"),
            Image(json.optJSONArray("image")),
            JsonParser.parseObject(json, "meta", Meta.parser))

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(subtitle)
        s.writeString(url)
        s.writeStreamParcelable(image)
        s.writeStreamParcelable(meta)
    }

    override fun getImagesCount(): Int {
        return 1
    }

    /**
     * The index is ignored because there is only one image. Returns null when getImageByWidth
     * finds nothing for w.
     */
    override fun getImageUrl(index: Int, w: Int): String? {
        return image.getImageByWidth(w)?.url
    }

    /**
     * Prefetches exactly as many images as it reports, which is one.
     */
    override fun getPrefetchCount(): Int {
        return getImagesCount()
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CatalogLink> = object : Serializer.Creator<CatalogLink> {
            // Lets Serializer rebuild a link through the stream constructor.
            override fun createFromSerializer(s: Serializer): CatalogLink {
                return CatalogLink(s)
            }

            override fun newArray(size: Int): Array<CatalogLink?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val parser  = object : JsonParser<CatalogLink>() {
            // Always builds a link, so this parser never returns null.
            override fun parse(json: JSONObject): CatalogLink? {
                return CatalogLink(json)
            }
        }
    }

}
