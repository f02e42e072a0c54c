package com.vk.core.extensions

import android.support.v4.util.SimpleArrayMap

/** The map's values in index order. */
fun <K, V> SimpleArrayMap<K, V>.toValueList(): List<V> = (0 until size()).map { valueAt(it) }

/** [1, 2] with "," gives "1,2", as SQL's IN lists take them. */
fun Collection<Int>.intsString(delimiter: String): String = joinToString(delimiter)
