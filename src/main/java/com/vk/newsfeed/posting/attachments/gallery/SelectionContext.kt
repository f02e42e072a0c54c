package com.vk.newsfeed.posting.attachments.gallery

import com.vk.mediastore.system.MediaStoreEntry

/** The picked entries in the order picked, at most maxCount of them. */
class SelectionContext(private val maxCount: Int) {
    val selected = ArrayList<MediaStoreEntry>()

    fun isSelected(entry: MediaStoreEntry) = selected.contains(entry)

    /** Picks or drops the entry; false when one more would pass maxCount. */
    fun toggle(entry: MediaStoreEntry): Boolean {
        if (selected.remove(entry)) {
            return true
        }
        if (selected.size >= maxCount) {
            return false
        }
        selected.add(entry)
        return true
    }
}
