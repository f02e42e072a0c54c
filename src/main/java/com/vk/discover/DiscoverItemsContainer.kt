package com.vk.discover

import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.NewsEntry

/** The discover blocks loaded so far, the next page's cursor and the screen's state over them. */
class DiscoverItemsContainer {
    val items = ArrayList<DiscoverItem>()
    var nextFrom: String? = null
    val state = State()

    /** The block last opened and when the first page came. */
    class State {
        var currentItem: DiscoverItem? = null
        var loadTime: Long = 0
    }

    fun add(response: DiscoverItemsResponse) {
        items.addAll(response.items)
        nextFrom = response.nextFrom
    }

    fun remove(entry: NewsEntry?) {
        items.removeAll { it.entry == entry }
    }

    fun clear() {
        items.clear()
        nextFrom = null
        state.currentItem = null
        state.loadTime = 0
    }

    /** A copy with its own list, for the cache. */
    fun copy(): DiscoverItemsContainer {
        val copy = DiscoverItemsContainer()
        copy.items.addAll(items)
        copy.nextFrom = nextFrom
        copy.state.currentItem = state.currentItem
        copy.state.loadTime = state.loadTime
        return copy
    }
}
