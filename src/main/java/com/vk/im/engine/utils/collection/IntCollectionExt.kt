/*
 * Converts numbers from collections, sequences, SparseArray keys and JSON arrays into the int list
 * and set types, and also supplies empty and presized factories and a chunking helper. Most
 * converters hand the work to IntCollectionUtils, so several differently named extensions return
 * the same list. The hand-written loops add elements in source order.
 */
package com.vk.im.engine.utils.collection

import android.util.SparseArray
import org.json.JSONArray

fun emptyIntCollection(): IntCollection {
    return emptyIntList()
}

fun <N : Number> Collection<N>.toIntArrayList(): IntArrayList
= IntCollectionUtils.listFromCollection(this)

fun <N : Number> Collection<N>.toIntCollection(): IntCollection
= IntCollectionUtils.listFromCollection(this)

fun <N : Number> Sequence<N>.toIntCollection(): IntArrayList
= IntCollectionUtils.listFromCollection(this)

fun <N : Number> Collection<N>.setFromCollection(): IntArraySet
= IntCollectionUtils.setFromCollection(this)

fun <N : Number> Collection<N>.collectionFromCollection(): IntCollection
= IntCollectionUtils.listFromCollection(this)

fun <N : Number> Collection<N>.asIntCollection(): IntCollection
= IntCollectionUtils.listFromCollection(this)

fun intListOf(vararg values: Int): IntList {
    val list = IntArrayList(values.size)
    for (value in values) {
        list.add(value)
    }
    return list
}

/**
 * Items for which func returns null are skipped, so the result can be shorter than the receiver.
 */
fun <N> Collection<N>.mapToIntCollection(func: (N) -> Int?): IntCollection {
    val res = IntArrayList()
    for (item in this) {
        val value = func(item)
        if (value != null) {
            res.add(value)
        }
    }
    return res
}

fun <N> Sequence<N>.mapSequenceToIntCollection(func: (N) -> Int): IntCollection {
    val res = IntArrayList()
    for (item in this) {
        res.add(func(item))
    }
    return res
}

fun newListWithCapacity(capacity: Int): IntArrayList
= IntArrayList(capacity)

fun newList(): IntArrayList
= IntArrayList()

fun emptyIntList(): IntList
= IntCollectionUtils.emptyList()

fun emptyIntSet(): IntSet
= IntCollectionUtils.emptySet()

/**
 * Only the keys are taken and the stored values are ignored; the set is presized to the array's
 * size.
 */
fun SparseArray<*>.setFromSparseArray(): IntSet {
    val size = size()
    val res = IntArraySet(size)
    for (i in 0 until size) {
        res.add(keyAt(i))
    }
    return res
}

/**
 * getInt throws a JSONException for entries that cannot be read as an int, and repeated numbers
 * collapse into one set entry.
 */
fun JSONArray.setFromJsonArray(): IntSet {
    val res = IntArraySet(length())
    for (i in 0 until length()) {
        res.add(getInt(i))
    }
    return res
}

/**
 * Splits the collection into consecutive lists of at most [size] elements.
 */
fun IntCollection.chunkIntCollection(size: Int): List<IntCollection> {
    if (isEmpty()) {
        return emptyList()
    }

    val result = ArrayList<IntCollection>()
    // A chunk is opened only when an element arrives, so no empty chunk is left at the end: 5
    // elements with size 2 give [a,b], [c,d], [e].
    var currentChunk: IntList? = null
    for (i in 0 until this.size) {
        val entry = this[i]
        if (currentChunk == null) {
            currentChunk = IntArrayList(size)
            result.add(currentChunk)
        }
        currentChunk.add(entry)
        // Once a chunk reaches the limit it is dropped from the loop, and the next element opens a
        // fresh one; a size of 1 gives one-element chunks.
        if (currentChunk.size >= size) {
            currentChunk = null
        }
    }
    return result
}
