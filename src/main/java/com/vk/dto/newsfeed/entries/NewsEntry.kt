package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/** An entry of the news feed; each kind writes itself with the Serializer. */
abstract class NewsEntry : Serializer.StreamParcelableAdapter() {
    abstract val typeId: Int

    /** "photo<owner>_<id>" of the entry's single photo, or null. */
    abstract val photoKey: String?

    abstract val status: String?

    abstract val isArchived: Boolean

    abstract fun setPinned(value: Int)

    abstract fun setMuted(value: Boolean)
}
