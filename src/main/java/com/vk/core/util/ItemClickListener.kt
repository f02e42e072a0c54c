package com.vk.core.util

/** Hears a list row's tap on its item, and a long press (nothing by default). */
interface ItemClickListener<T> {
    fun onItemClick(obj: T, position: Int)

    fun onItemLongClick(obj: T) {}
}
