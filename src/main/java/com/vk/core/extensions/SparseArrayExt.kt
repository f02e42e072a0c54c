package com.vk.core.extensions

import android.util.SparseArray

object SparseArrayExt {
    /** Copies every entry of [src] into [dst]; a key in both takes the value of [src]. */
    @JvmStatic
    fun <T> putAll(dst: SparseArray<T>, src: SparseArray<T>) = dst.putAll(src)

    @JvmStatic
    fun contains(array: SparseArray<*>, key: Int): Boolean = array.indexOfKey(key) >= 0
}

fun <T> emptySparseArray(): SparseArray<T> = SparseArray(0)

fun <T> sparseArrayOf(): SparseArray<T> = SparseArray()

fun SparseArray<*>.isEmpty(): Boolean = size() == 0

operator fun <T> SparseArray<T>.set(key: Int, value: T) = put(key, value)

/** Copies every entry of [other] in; a key in both takes the value of [other]. */
fun <T> SparseArray<T>.putAll(other: SparseArray<T>) {
    for (i in 0 until other.size()) {
        put(other.keyAt(i), other.valueAt(i))
    }
}

/** The same as [putAll]. */
fun <T> SparseArray<T>.append(other: SparseArray<T>) = putAll(other)

/** The keys in ascending order. */
fun SparseArray<*>.keySet(): Set<Int> = (0 until size()).mapTo(LinkedHashSet()) { keyAt(it) }

/** The values in ascending key order. */
fun <T> SparseArray<T>.values(): List<T> = SparseArrayValueIterator(this).asSequence().toList()
