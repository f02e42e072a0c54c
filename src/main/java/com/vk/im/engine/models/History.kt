package com.vk.im.engine.models

import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntSet

/**
 * A page of a history (messages of a dialog, dialogs of the list): the items in order, the ids
 * among them that are out of date, and whether more history lies before and after the page, on
 * the server and in the cache.
 */
abstract class History<T, Self : History<T, Self>> {
    @JvmField
    val list: MutableList<T> = ArrayList()
    @JvmField
    val expired: IntSet = IntArraySet()
    @JvmField
    var hasHistoryBefore: Boolean = false
    @JvmField
    var hasHistoryBeforeCached: Boolean = false
    @JvmField
    var hasHistoryAfter: Boolean = false
    @JvmField
    var hasHistoryAfterCached: Boolean = false

    /** Takes over the items, marks and flags of [copyFrom]. */
    open fun assignFrom(copyFrom: Self) {
        list.clear()
        list.addAll(copyFrom.list)
        while (!expired.isEmpty()) expired.remove(expired.valueAt(0))
        expired.addAll(copyFrom.expired)
        hasHistoryBefore = copyFrom.hasHistoryBefore
        hasHistoryBeforeCached = copyFrom.hasHistoryBeforeCached
        hasHistoryAfter = copyFrom.hasHistoryAfter
        hasHistoryAfterCached = copyFrom.hasHistoryAfterCached
    }

    abstract fun copy(): Self
}
