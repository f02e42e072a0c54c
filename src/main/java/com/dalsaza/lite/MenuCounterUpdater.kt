package com.dalsaza.lite

/** Tells the screens that show the menu's counters (MenuCountersState) that they changed. */
object MenuCounterUpdater {
    private val listeners = ArrayList<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun update() = listeners.toList().forEach { it() }
}
