/*
 * Helpers to find an item's index, -1 if none, by predicate or equals.
 */
package com.vk.lists

class ListsUtil {
    companion object {
        fun <T> equalityPredicate(item: T): (T) -> Boolean = { it == item }

        fun <T> findFirstIndex(items: List<T>, predicate: (T) -> Boolean): Int = items.indexOfFirst(predicate)
    }
}
