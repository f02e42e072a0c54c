package com.vk.newsfeed.posting.attachments.gallery

import com.vk.mediastore.system.AlbumEntry
import com.vk.mediastore.system.MediaStoreEntry

/** An album's entries, newest first. */
internal object ReloadMediaStoreItem : Comparator<MediaStoreEntry> {
    override fun compare(a: MediaStoreEntry, b: MediaStoreEntry) = b.dateTaken.compareTo(a.dateTaken)
}

/** The albums: "all photos" (id 0) first, then the fullest. */
internal object ReloadMediaStoreAlbums : Comparator<AlbumEntry> {
    override fun compare(a: AlbumEntry, b: AlbumEntry): Int {
        if ((a.id == 0) != (b.id == 0)) {
            return if (a.id == 0) -1 else 1
        }
        return b.bucketImages.size.compareTo(a.bucketImages.size)
    }
}
