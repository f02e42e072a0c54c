/*
 * Trims search tokens by length: up to 3 characters are kept, 4 loses one, 5–6 lose two and longer
 * lose three ("messages" → "messa"). Digit-only tokens stay whole, and empty results are dropped.
 */
@file:JvmName("MsgSearchTokenizer")

package com.vk.im.engine.utils

import android.text.TextUtils

// Cuts word endings so that search matches other word forms
fun List<String>.buildSearchTokens(): List<String> {
    val result = ArrayList<String>(this.size)
    this.mapTo(result) { it.substring(0, when {
        TextUtils.isDigitsOnly(it) -> it.length
        it.length <= 3 -> it.length
        it.length <= 4 -> it.length - 1
        it.length <= 6 -> it.length - 2
        else -> it.length - 3
    }) }
    return result.filterTo(ArrayList<String>()) { it.isNotEmpty() }
}
