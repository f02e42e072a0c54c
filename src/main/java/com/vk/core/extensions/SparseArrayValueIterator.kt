/*
 * Iterates a SparseArray's values by index, which follows ascending key order; the keys are not
 * exposed.
 */
package com.vk.core.extensions

import android.util.SparseArray

internal class SparseArrayValueIterator<V>(private val array: SparseArray<V>) : Iterator<V> {
    private var index: Int = 0

    override fun hasNext(): Boolean {
        return index < array.size()
    }

    override fun next(): V {
        return array.valueAt(index++)
    }
}
