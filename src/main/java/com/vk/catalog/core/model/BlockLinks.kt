/*
 * Holds a block's links in one mutable list that every accessor reads, both the image methods and
 * the item methods. It is built from JSON or from a Serializer, and writes itself back in the same
 * order.
 */
package com.vk.catalog.core.model

import com.vk.catalog.core.api.dto.CatalogLink
import com.vk.core.serialize.Serializer
import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject

/** A block of links (a section's entries): its "links" array of CatalogLinks. */
class BlockLinks : BlockLayout {
    val links: MutableList<CatalogLink>

    constructor(json: JSONObject) : super(json) {
        // When "links" is missing, the result is an empty, still mutable list, so addItems and
        // clear still work.
        links = JsonParser.parseArray(json, "links", CatalogLink.parser) ?: arrayListOf()
    }

    /**
     * Must read in serializeTo's order: the superclass fields first, then the links list.
     */
    constructor(s: Serializer) : super(s) {
        links = s.readArrayList<CatalogLink>(CatalogLink::class.java.classLoader) ?: arrayListOf()
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelableList(links)
    }

    override fun getImagesCount() = links.size

    /**
     * Image index i is link i, and the URL comes from that link's own image 0 at width w.
     */
    override fun getImageUrl(index: Int, w: Int) = links[index].getImageUrl(0, w)

    override fun getItems() = links

    override fun getItemsCount() = links.size

    /**
     * The cast is unchecked, so callers must pass only CatalogLinks.
     */
    @Suppress("UNCHECKED_CAST")
    override fun addItems(items: List<*>) {
        links.addAll(items as Collection<CatalogLink>)
    }

    override fun clear() {
        links.clear()
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<BlockLinks> {
            override fun createFromSerializer(s: Serializer) = BlockLinks(s)
            override fun newArray(size: Int) = arrayOfNulls<BlockLinks>(size)
        }
    }
}
