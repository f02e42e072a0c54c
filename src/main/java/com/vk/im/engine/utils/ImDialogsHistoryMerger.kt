package com.vk.im.engine.utils

import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsHistory

/**
 * Объединитель списков диалогов.
 *
 * Для диапазона свежих данных [freshSince; freshTill] решает, взять ли свежий список целиком
 * или дополнить его диалогами из старого списка, которых в свежем нет.
 */
object ImDialogsHistoryMerger {
    /**
     * Объединить старый список [old] со свежим [fresh], полученным для диапазона [freshSince; freshTill]
     */
    fun mergeRange(old: DialogsHistory, fresh: DialogsHistory, freshSince: Weight, freshTill: Weight): DialogsHistory {
        // For a non-empty old list the four checks cover every from/to pair, so the branch order
        // only matters when old is empty; then fullyCovers answers first and the fresh list is
        // returned as is.
        return when {
            // Старый список пуст или его диапазон целиком содержит свежий
            fullyCovers(freshSince, freshTill, old) -> copyFresh(fresh)
            // Свежий диапазон выходит за конец старого
            overlapsFresh(freshSince, freshTill, old) -> appendOlder(old, fresh, freshTill)
            // Свежий диапазон выходит за начало старого
            extendsEarlier(freshSince, freshTill, old) -> prependNewer(old, fresh, freshSince)
            // Свежий диапазон выходит за старый с обеих сторон
            encloses(freshSince, freshTill, old) -> mergeBothSides(old, fresh, freshSince, freshTill)
            else -> copyFreshOnly(fresh)
        }
    }

    /**
     * Вернуть копию переданной [fresh]
     */
    private fun copyFresh(fresh: DialogsHistory): DialogsHistory {
        return fresh.copy()
    }

    /**
     * Вернуть копию переданной [fresh]
     */
    private fun copyFreshOnly(fresh: DialogsHistory) = fresh.copy()

    /**
     * Вернуть копию [fresh], дополненную в конце диалогами из [old] с весом меньше [toId], которых нет в [fresh]
     */
    private fun appendOlder(old: DialogsHistory, fresh: DialogsHistory, toId: Weight): DialogsHistory {
        // If fresh says nothing lies before it, or that part is not cached, nothing is appended
        // from old.
        if (!fresh.hasHistoryBefore || !fresh.hasHistoryBeforeCached) return fresh.copy()
        val toAdd = old.list.filter { it.weight < toId && !fresh.contains(it.id) }
        if (toAdd.isEmpty()) return fresh.copy()
        // The dialogs taken from old are appended after all of fresh.
        val result = DialogsHistory(fresh)
        result.list.addAll(toAdd)
        copyLatestMessages(result, old, toAdd)
        markExpired(result, old, toAdd)
        // The tail now comes from old, so its "before" flags describe the result better than those
        // of fresh.
        result.hasHistoryBefore = old.hasHistoryBefore
        result.hasHistoryBeforeCached = old.hasHistoryBeforeCached
        return result
    }

    /**
     * Вернуть копию [fresh], дополненную в начале диалогами из [old] с весом больше [fromId], которых нет в [fresh]
     */
    private fun prependNewer(old: DialogsHistory, fresh: DialogsHistory, fromId: Weight): DialogsHistory {
        // Mirrors appendOlder. The old dialogs go in front, and the "after" flags are taken from
        // old.
        if (!fresh.hasHistoryAfter || !fresh.hasHistoryAfterCached) return fresh.copy()
        val toAdd = old.list.filter { it.weight > fromId && !fresh.contains(it.id) }
        if (toAdd.isEmpty()) return fresh.copy()
        val result = DialogsHistory(fresh)
        result.list.addAll(0, toAdd)
        copyLatestMessages(result, old, toAdd)
        markExpired(result, old, toAdd)
        result.hasHistoryAfter = old.hasHistoryAfter
        result.hasHistoryAfterCached = old.hasHistoryAfterCached
        return result
    }

    /**
     * Вернуть список диалогов, смерженный между [old] и [fresh] по обе стороны от [fromId] и [toId]
     */
    private fun mergeBothSides(
        old: DialogsHistory,
        fresh: DialogsHistory,
        fromId: Weight,
        toId: Weight
    ): DialogsHistory {
        // Each side is judged on its own. A side is skipped when fresh has no history there or it
        // is not cached.
        val noAfter = !fresh.hasHistoryAfter || !fresh.hasHistoryAfterCached
        val noBefore = !fresh.hasHistoryBefore || !fresh.hasHistoryBeforeCached
        if (noBefore && noAfter) return fresh.copy()

        val after = if (noAfter) emptyList() else old.list.filter { it.weight > fromId && !fresh.contains(it.id) }
        val before = if (noBefore) emptyList() else old.list.filter { it.weight < toId && !fresh.contains(it.id) }

        // A side that got nothing from old keeps the flags of fresh. A side that was filled from
        // old takes the flags of old.
        val useFreshAfter = noAfter || after.isEmpty()
        val useFreshBefore = noBefore || before.isEmpty()

        val result = DialogsHistory(fresh)
        // Newer dialogs go in front of fresh and older ones after it, so fresh stays in the
        // middle.
        result.list.addAll(0, after)
        result.list.addAll(before)
        copyLatestMessages(result, old, after)
        copyLatestMessages(result, old, before)
        markExpired(result, old, after)
        markExpired(result, old, before)
        result.hasHistoryAfter = if (useFreshAfter) fresh.hasHistoryAfter else old.hasHistoryAfter
        result.hasHistoryAfterCached = if (useFreshAfter) fresh.hasHistoryAfterCached else old.hasHistoryAfterCached
        result.hasHistoryBefore = if (useFreshBefore) fresh.hasHistoryBefore else old.hasHistoryBefore
        result.hasHistoryBeforeCached =
            if (useFreshBefore) fresh.hasHistoryBeforeCached else old.hasHistoryBeforeCached
        return result
    }

    /**
     * Копировать последние сообщения из [source] в [result] для списка диалогов [dialogs]
     */
    private fun copyLatestMessages(
        result: DialogsHistory,
        source: DialogsHistory,
        dialogs: List<Dialog>
    ) {
        // Only dialogs taken from old get their latest message copied. Entries that came with
        // fresh are left as they are.
        dialogs.forEach { dialog ->
            result.latestMsg.put(dialog.id, source.latestMsg.get(dialog.id))
        }
    }

    /**
     * Отметить в [result] истекшими те диалоги из [dialogs], которые истекли в [source]
     */
    private fun markExpired(
        result: DialogsHistory,
        source: DialogsHistory,
        dialogs: List<Dialog>
    ) {
        dialogs.forEach { dialog ->
            if (source.expired.contains(dialog.id)) result.expired.add(dialog.id)
        }
    }

    /**
     * Вернуть истину, если [old] пуст или диапазон [from;to] лежит внутри диапазона [old]
     */
    private fun fullyCovers(from: Weight, to: Weight, old: DialogsHistory): Boolean {
        // An empty old list counts as covering any range, so the merge returns fresh unchanged.
        if (old.list.isEmpty()) return true
        val oldEarliest = old.list.first().weight
        val oldLatest = old.list.last().weight
        return from >= oldEarliest && to <= oldLatest
    }

    /**
     * Вернуть истину, если диапазон [from;to] начинается внутри [old] и выходит за его конец
     */
    private fun overlapsFresh(from: Weight, to: Weight, old: DialogsHistory): Boolean {
        if (old.list.isEmpty()) return false
        val oldEarliest = old.list.first().weight
        val oldLatest = old.list.last().weight
        return from >= oldEarliest && to > oldLatest
    }

    /**
     * Вернуть истину, если диапазон [from;to] начинается раньше [old] и заканчивается внутри него
     */
    private fun extendsEarlier(from: Weight, to: Weight, old: DialogsHistory): Boolean {
        if (old.list.isEmpty()) return false
        val oldEarliest = old.list.first().weight
        val oldLatest = old.list.last().weight
        return from < oldEarliest && to <= oldLatest
    }

    /**
     * Вернуть истину, если диапазон [from;to] выходит за диапазон [old] с обеих сторон
     */
    private fun encloses(from: Weight, to: Weight, old: DialogsHistory): Boolean {
        if (old.list.isEmpty()) return false
        val oldEarliest = old.list.first().weight
        val oldLatest = old.list.last().weight
        return from < oldEarliest && to > oldLatest
    }

    /**
     * Объединить [old] со свежим [fresh] для диапазона от [freshAnchor] до веса последнего свежего диалога
     */
    fun merge(old: DialogsHistory, fresh: DialogsHistory, freshAnchor: Weight): DialogsHistory {
        // An empty fresh list gives Weight.initial() as the upper bound of the range.
        val freshTill = if (fresh.list.isEmpty()) Weight.initial() else fresh.list.last().weight
        return mergeRange(old, fresh, freshAnchor, freshTill)
    }
}
