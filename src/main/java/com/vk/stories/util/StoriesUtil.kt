package com.vk.stories.util

import com.vk.mediastore.system.AlbumEntry

object StoriesUtil {
    /** The text of a counter badge: the count, or 99+ past 99. */
    @JvmStatic
    fun formatCounter(count: Int): String = if (count > 99) "99+" else count.toString()

    /**
     * The albums as the story camera's gallery shows them: their photos and videos (a video opens the story editor),
     * stand-in entries left out, albums left empty dropped.
     */
    @JvmStatic
    fun prepareAlbumEntries(albums: ArrayList<AlbumEntry>): ArrayList<AlbumEntry> {
        val prepared = ArrayList<AlbumEntry>()
        for (album in albums) {
            val media = AlbumEntry(album.id, album.name)
            album.getItems().filterTo(media.bucketImages) { !it.isPlaceholder() }
            if (media.bucketImages.isNotEmpty()) prepared.add(media)
        }
        return prepared
    }
}
