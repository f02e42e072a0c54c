package com.vk.attachpicker.base

import com.vk.core.serialize.Serializer

/** The items ticked in a picker, in the order they were ticked; kept in the saved state as a list. */
class StreamParcelableSelection<T : Serializer.StreamParcelable> {
    val items = ArrayList<T>()

    fun isSelected(obj: T) = items.contains(obj)

    /** Ticks or unticks the item; whether the selection changed. */
    fun toggle(obj: T): Boolean {
        if (!items.remove(obj)) items.add(obj)
        return true
    }
}
