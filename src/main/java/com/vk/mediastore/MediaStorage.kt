package com.vk.mediastore

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.dalsaza.lite.R
import com.vk.mediastore.system.AlbumEntry
import com.vk.mediastore.system.MediaStoreEntry

/**
 * The device's photos and videos from the platform's MediaStore, grouped into albums (buckets) after an
 * "all media" album; the last load of each kind is kept for the next screen to show at once.
 */
object MediaStorage {
    const val PHOTOS = 111
    const val VIDEOS = 222
    const val ALL = 333

    private val loaded = HashMap<Int, ArrayList<AlbumEntry>>()

    @JvmStatic
    fun getPhotoAlbums(): ArrayList<AlbumEntry>? = loaded[PHOTOS]

    @JvmStatic
    fun getVideoAlbums(): ArrayList<AlbumEntry>? = loaded[VIDEOS]

    @JvmStatic
    fun getAllAlbums(): ArrayList<AlbumEntry>? = loaded[ALL]

    /** Reads the kinds that flags names (PHOTOS, VIDEOS or ALL), newest first; runs on the caller's thread. */
    @JvmStatic
    fun loadAlbums(context: Context, flags: Int): ArrayList<AlbumEntry> {
        val entries = ArrayList<Pair<MediaStoreEntry, String>>()
        if (flags != VIDEOS) {
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, entries)
        }
        if (flags != PHOTOS) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, entries)
        }
        entries.sortByDescending { it.first.dateTaken }
        val all = AlbumEntry(0, context.getString(R.string.gallery_all_media))
        val albums = LinkedHashMap<Int, AlbumEntry>()
        for ((entry, bucketName) in entries) {
            all.bucketImages.add(entry)
            albums.getOrPut(entry.bucketId) { AlbumEntry(entry.bucketId, bucketName) }.bucketImages.add(entry)
        }
        val result = ArrayList<AlbumEntry>()
        if (entries.isNotEmpty()) {
            result.add(all)
            result.addAll(albums.values)
        }
        loaded[flags] = result
        return result
    }

    private fun query(context: Context, uri: Uri, video: Boolean, into: MutableList<Pair<MediaStoreEntry, String>>) {
        val columns = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN
        )
        context.contentResolver.query(uri, columns, null, null, null)?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                val entry = MediaStoreEntry(id, Uri.withAppendedPath(uri, id.toString()), c.getInt(1), video, c.getLong(3))
                into.add(entry to (c.getString(2) ?: ""))
            }
        }
    }
}
