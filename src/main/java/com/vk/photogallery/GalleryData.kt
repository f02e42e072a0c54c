/*
 * Holds the loaded albums, the index of the current album and the user's selection. The selection
 * is kept as a map from position to item plus a separate list recording the order in which
 * positions were picked. select, deselect and the index lookups all work against the current
 * album. A position therefore means an index into that album's mediaList.
 */
package com.vk.photogallery

import com.vk.mediastore.system.MediaStoreEntry

data class GalleryData(
        private var albums: List<GalleryState> = emptyList(),
        private var albumPos: Int = 0,
        private val selection: LinkedHashMap<Int, GalleryItem> = LinkedHashMap()
) {

    /**
     * selectionOrder is not a constructor parameter, so copy() below has to copy it by hand.
     */
    val selectionOrder = ArrayList<Int>()

    /**
     * The albums list is shared with the copy. The selection map and the order list are new
     * collections.
     */
    fun copy(): GalleryData {
        val result = GalleryData(albums, albumPos, LinkedHashMap(selection))
        result.selectionOrder.addAll(selectionOrder)
        return result
    }

    fun select(position: Int) {
        // A position outside the current album's mediaList throws here before anything is
        // recorded.
        selection[position] = getCurrentAlbum().mediaList[position]
        selectionOrder.add(position)
    }

    /**
     * Only albums is replaced. albumPos and the selected items are kept.
     */
    fun restoreAlbumsFrom(other: GalleryData) {
        this.albums = other.albums
    }

    fun deselect(position: Int) {
        selection.remove(position)
        // On this list of Int, remove takes the value, not an index. It drops the first entry
        // equal to position.
        selectionOrder.remove(position)
    }

    fun getCurrentAlbum(): GalleryState {
        // With no albums, or an index past the end (for example 0 with an empty list), an unnamed
        // empty album is returned instead of throwing.
        if (albumPos >= albums.size) {
            return GalleryState("", emptyList())
        }
        return albums[albumPos]
    }

    fun isSelected(position: Int) = selection.contains(position)

    fun indexOfSelection(position: Int) = selectionOrder.indexOf(position)

    /**
     * Entries come back in the map's insertion order. Putting a key that is already present keeps
     * its first place.
     */
    fun getSelectedEntries(): ArrayList<MediaStoreEntry> = ArrayList(selection.values.map { it.entry })

    fun getCurrentEntry(position: Int): MediaStoreEntry = getCurrentAlbum().mediaList[position].entry

    fun isAlbumsEmpty() = albums.isEmpty()

    override fun toString(): String {
        return "GalleryState(albums=$albums, albumPos=$albumPos, selection=$selection)"
    }
}
