package com.vk.common

/**
 * Measures how long each thing (by its key) stays on screen: update(visible) starts the clock of the
 * keys that came into view and reports the time of those that left; pause() reports all.
 */
open class OnScreenTimeChecker(private val callback: Callback) {

    interface Callback {
        fun onViewTime(key: Any, timeInView: Long)

        /** Sends the views reported so far. */
        fun flushViewStats()
    }

    private val shownSince = HashMap<Any, Long>()

    fun update(visible: Collection<Any>) {
        val now = System.currentTimeMillis()
        shownSince.keys.filter { it !in visible }.forEach { callback.onViewTime(it, now - shownSince.remove(it)!!) }
        visible.forEach { shownSince.getOrPut(it) { now } }
    }

    fun pause() {
        update(emptyList())
        callback.flushViewStats()
    }
}
