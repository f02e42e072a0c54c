/*
 * Adds a block layout and a page layout to Block, read from JSON, copied, passed in, or read from
 * a stream. serializeTo writes both names after the base fields, and the Serializer constructor
 * reads them back in the same order.
 */
package com.vk.catalog.core.model

import com.vk.core.serialize.Serializer
import org.json.JSONObject

abstract class BlockLayout: Block {
    val blockLayout: Layout
    val pageLayout: Layout

    constructor(block: BlockLayout): super(block) {
        blockLayout = block.blockLayout
        pageLayout = block.pageLayout
    }

    constructor(json: JSONObject): super(json) {
        // getString throws if either key is missing. Unknown names fall back to LIST, so "slider"
        // gives SLIDER and "grid" gives LIST.
        blockLayout = Layout.parse(json.getString("block_layout"))
        pageLayout = Layout.parse(json.getString("page_layout"))
    }

    /**
     * A null string read from the stream also gives LIST.
     */
    constructor(s: Serializer): super(s) {
        blockLayout = Layout.parse(s.readString())
        pageLayout = Layout.parse(s.readString())
    }

    constructor(
            id: String,
            title: String,
            type: Type,
            position: Int,
            nextFrom: String?,
            blockLayout: Layout,
            pageLayout: Layout
    ) : super(id, title, type, position, nextFrom) {
        this.blockLayout = blockLayout
        this.pageLayout = pageLayout
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        // The upper-case enum name is written, and parse ignores case, so the value survives the
        // round trip.
        s.writeString(blockLayout.name)
        s.writeString(pageLayout.name)
    }

    /** How a block or its page lays out its items, stored by name; the server gives the names in lower case. */
    enum class Layout {
        LIST, SLIDER;

        companion object {
            /** An unknown or missing name gives LIST. */
            @JvmStatic
            fun parse(name: String?) = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: LIST
        }
    }
}
