package com.vk.im.engine.utils.collection

object IntCollectionUtils {

    @JvmStatic
    fun <N : Number> listFromCollection(collection: Collection<N>): IntArrayList {
        val list = IntArrayList(collection.size)
        for (item in collection) {
            list.add(item.toInt())
        }
        return list
    }

    @JvmStatic
    fun <N : Number> listFromCollection(sequence: Sequence<N>): IntArrayList {
        val list = IntArrayList()
        for (item in sequence) {
            list.add(item.toInt())
        }
        return list
    }

    /** Duplicates collapse into one entry. */
    @JvmStatic
    fun <N : Number> setFromCollection(collection: Collection<N>): IntArraySet = IntArraySet(listFromCollection(collection))

    /** A new empty list each time, as the caller may fill it. */
    @JvmStatic
    fun emptyList(): IntList = IntArrayList()

    /** A new empty set each time, as the caller may fill it. */
    @JvmStatic
    fun emptySet(): IntSet = IntArraySet()

    @JvmStatic
    fun chunked(collection: IntCollection, size: Int): List<IntCollection> = collection.chunkIntCollection(size)
}
