package com.vk.attachpicker.base

/** Hears that an item's selection changed (ticked or unticked). */
interface ItemSelectionListener<T> {
    fun onSelectionChanged(obj: T)
}
