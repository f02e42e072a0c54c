/*
 * Message history that keeps the inherited list of Msg, a set of expired ids, and four flags about
 * history before and after the loaded range. merge and update apply a map of messages keyed by
 * localId. Both first drop from expired every id the map now holds, then add the map's own expired
 * ids. merge adds every message in the map. update only replaces messages that are already in the
 * list. Both re-sort the list afterwards.
 */
package com.vk.im.engine.models.messages

import android.support.v4.util.ArraySet
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.History
import com.vk.im.engine.utils.collection.IntSet

/**
 * Класс, описыающий историю сообщений.
 *
 */
class MsgHistory : History<Msg, MsgHistory> {

    constructor() : super()

    constructor(copyFrom: MsgHistory) : this() {
        assignFrom(copyFrom)
    }

    /**
     * Input is appended in iteration order and is not sorted here.
     */
    constructor(
            list: Iterable<Msg>,
            expired: IntSet,
            hasHistoryBeforeCached: Boolean,
            hasHistoryBefore: Boolean,
            hasHistoryAfterCached: Boolean,
            hasHistoryAfter: Boolean
    ) : this() {
        this.list.addAll(list)
        this.expired.addAll(expired)
        this.hasHistoryBeforeCached = hasHistoryBeforeCached
        this.hasHistoryBefore = hasHistoryBefore
        this.hasHistoryAfterCached = hasHistoryAfterCached
        this.hasHistoryAfter = hasHistoryAfter
    }

    fun merge(msgMap: EntityIntMap<Msg>) {
        // Walks backwards, so that removing the entry at index i leaves the indices still to be
        // visited unchanged.
        for (i in expired.size() - 1 downTo 0) {
            val d = expired.get(i)
            if (msgMap.contains(d)) {
                expired.remove(d)
            }
        }
        expired.addAll(msgMap.expired)
        // Example: list localIds [1, 2, 3] and map {2, 5} give [1, 2′, 3, 5] after the sort, where
        // 2′ is the map's copy.
        list.removeAll { msgMap.contains(it.localId) }
        list.addAll(msgMap.values())
        list.sort()
    }

    fun update(msgMap: EntityIntMap<Msg>) {
        for (i in expired.size() - 1 downTo 0) {
            val d = expired.get(i)
            if (msgMap.contains(d)) {
                expired.remove(d)
            }
        }
        expired.addAll(msgMap.expired)
        // Only ids present in both the list and the map are replaced. With list [1, 2, 3] and map
        // {2, 5}, the result is [1, 2′, 3], and 5 is ignored.
        val collection = list.filterTo(ArrayList()) { msgMap.contains(it.localId) }
        val set = ArraySet<Int>(msgMap.size())
        for (msg in collection) {
            set.add(msg.localId)
        }
        list.removeAll { set.contains(it.localId) }
        for (id in set) {
            // The !! throws if the map contains an id but getCached returns null for it.
            list.add(msgMap.getCached(id)!!)
        }
        list.sort()
    }

    fun containsVkId(vkId: Int): Boolean = list.any { it.vkId == vkId }

    /**
     * Compares only against the vkId of the first and last elements, inclusive, so the answer is
     * meaningful only when the list is ordered by ascending vkId. With vkIds [10, 20, 30], 15
     * gives true even though it is absent, and 31 gives false.
     */
    fun isInRange(vkId: Int): Boolean {
        if (list.isEmpty()) {
            return false
        }
        val first = list.firstOrNull()?.vkId ?: 0
        val last = list.lastOrNull()?.vkId ?: 0
        return first <= vkId && last >= vkId
    }

    /**
     * Returns the index of the first WithUserContent message whose containsContent(vkId, true) is
     * true, or -1 if none matches.
     */
    fun indexOfUserContent(vkId: Int): Int {
        if (list.isEmpty()) {
            return -1
        }
        list.forEachIndexed { i, msg ->
            if (msg is WithUserContent && msg.containsContent(vkId, true)) {
                return i
            }
        }
        return -1
    }

    override fun copy(): MsgHistory {
        return MsgHistory(this)
    }

    override fun toString(): String {
        return "MsgHistory{list=$list, expired=$expired, hasHistoryBeforeCached=$hasHistoryBeforeCached, " +
                "hasHistoryBefore=$hasHistoryBefore, hasHistoryAfterCached=$hasHistoryAfterCached, hasHistoryAfter=$hasHistoryAfter}"
    }
}
