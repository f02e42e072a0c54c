package com.vk.stories.util

import com.vk.mediastore.system.AlbumEntry

object StoriesUtil {
    /** The text of a counter badge: the count, or 99+ past 99. */
    @JvmStatic
    fun formatCounter(count: Int): String = if (count > 99) "99+" else count.toString()

    /** The albums as the story camera's gallery shows them: their photos only, albums left empty dropped. */
    @JvmStatic
    fun prepareAlbumEntries(albums: ArrayList<AlbumEntry>): ArrayList<AlbumEntry> {
        val prepared = ArrayList<AlbumEntry>()
        for (album in albums) {
            val photos = AlbumEntry(album.id, album.name)
            album.getItems().filterTo(photos.bucketImages) { !it.isVideo }
            if (photos.bucketImages.isNotEmpty()) prepared.add(photos)
        }
        return prepared
    }
}
