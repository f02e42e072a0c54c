package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/** An entry of the news feed; each kind writes itself with the Serializer. */
abstract class NewsEntry : Serializer.StreamParcelableAdapter() {
    abstract val typeId: Int

    /** "photo<owner>_<id>" of the entry's single photo, or null. */
    open val photoKey: String?
        get() = null

    open val status: String?
        get() = null

    open val isArchived: Boolean
        get() = false

    open fun setPinned(value: Int) {
    }

    open fun setMuted(value: Boolean) {
    }
}
