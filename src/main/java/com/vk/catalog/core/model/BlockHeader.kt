/*
 * Wraps another block as a HEADER block. It takes the wrapped block's id, title, position and
 * nextFrom, and delegates all item methods to it. It reports no images to prefetch. Serialization
 * writes the base fields and then the wrapped block, and the Serializer constructor reads them
 * back in that order.
 */
package com.vk.catalog.core.model

import com.vk.core.serialize.Serializer

class BlockHeader : Block {
    val block: Block

    /**
     * The header gets its own sortKey; it does not reuse the wrapped block's.
     */
    constructor(block: Block) : super(block.id, block.title, Type.HEADER, block.getPosition(), block.getNextFrom()) {
        this.block = block
    }

    constructor(s: Serializer) : super(s) {
        // Throws through !! if the stream holds no wrapped block.
        block = s.readStreamParcelable<Block>(Block::class.java.classLoader)!!
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(block)
    }

    override fun getPrefetchCount(): Int {
        return 0
    }

    override fun getImagesCount(): Int {
        return 0
    }

    override fun getImageUrl(index: Int, w: Int): String? {
        return null
    }

    override fun addItems(items: List<*>) {
        block.addItems(items)
    }

    override fun getItems(): List<*> = block.getItems()

    override fun getItemsCount(): Int = block.getItemsCount()

    override fun clear() {
        return block.clear()
    }

    companion object Companion2 {
        @JvmField
        val CREATOR = object : Serializer.Creator<BlockHeader> {
            override fun createFromSerializer(s: Serializer): BlockHeader {
                return BlockHeader(s)
            }

            override fun newArray(size: Int): Array<BlockHeader?> {
                return arrayOfNulls(size)
            }

        }
    }
}
