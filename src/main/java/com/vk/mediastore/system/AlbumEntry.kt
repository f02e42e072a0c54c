package com.vk.mediastore.system

/** An album of the media store (a bucket, or every item under id 0) with its entries, newest first. */
class AlbumEntry(val id: Int, val name: String) {
    val bucketImages = ArrayList<MediaStoreEntry>()

    fun getItems(): List<MediaStoreEntry> = bucketImages

    override fun toString() = name
}
