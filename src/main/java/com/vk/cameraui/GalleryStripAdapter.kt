/*
 * Feeds the gallery strip from a private copy of the entries. Each cell is a plain ImageView that
 * loads its entry's uri, and a tap passes that entry to the listener.
 */
package com.vk.cameraui

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.vk.core.util.Screen
import com.vk.mediastore.system.MediaStoreEntry

/** The story camera's gallery strip: the photos' thumbnails, a tap hands the photo to the listener. */
class GalleryStripAdapter(private val listener: (MediaStoreEntry) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setItems copies into this list, so later changes to the caller's list don't show until the
     * next setItems call.
     */
    private val items = ArrayList<MediaStoreEntry>()

    fun setItems(list: List<MediaStoreEntry>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Each cell is a 56dp square, the same as the strip's height, cropped to fill, with 2dp gaps
     * at the sides.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            val size = Screen.dp(56)
            layoutParams = RecyclerView.LayoutParams(size, size).apply { setMargins(Screen.dp(2), 0, Screen.dp(2), 0) }
        }
        return object : RecyclerView.ViewHolder(image) {}
    }

    /**
     * The click listener is set again on every bind because holders are reused, and it captures
     * the entry itself rather than the position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = items[position]
        (holder.itemView as ImageView).setImageURI(entry.uri)
        holder.itemView.setOnClickListener { listener(entry) }
    }
}
