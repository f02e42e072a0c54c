/*
 * Helpers that compare message collections by id in iteration order and summarise them for logs.
 */
@file:JvmName("ImMsgExt")

package com.vk.im.engine.utils

import com.vk.im.engine.models.messages.Msg

/**
 * The hash depends on order: ids 1 then 2 give 31*1+2 = 33, while ids 2 then 1 give 63. An empty
 * collection gives 0, and large values wrap around Int.
 */
fun Collection<Msg>.hashOf(): Int {
    var result = 0
    for (msg in this) {
        result = 31 * result + msg.id
    }
    return result
}

fun Collection<Msg>.hasSameIds(other: Collection<Msg>): Boolean {
    if (size != other.size) return false

    val first = iterator()
    val second = other.iterator()

    while (first.hasNext() && second.hasNext()) {
        if (first.next().id != second.next().id) return false
    }
    return true
}

/** Short description of the collection contents. */
fun Collection<Msg>.describe(): String {
    // After 20 entries the rest is dropped and "..." is appended.
    val contentDescr = toList().joinToString(separator = ";", limit = 20) {
        "vkId=${it.vkId},sync=${it.syncState},phase=${it.phase}"
    }
    return "(size=$size,content=$contentDescr)"
}
