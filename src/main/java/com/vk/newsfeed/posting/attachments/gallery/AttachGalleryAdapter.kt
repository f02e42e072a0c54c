/*
 * Lays out a grid of media store entries, optionally led by a camera header cell. It maps adapter
 * positions to entry indices by subtracting the header count. Selection state is read from the
 * shared SelectionContext at bind time. Taps on entries go to clicks and taps on the header go to
 * camera, each with an index into entries.
 */
package com.vk.newsfeed.posting.attachments.gallery

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.vk.attachpicker.widget.MediaStoreItemSmallView
import com.dalsaza.lite.R
import com.vk.mediastore.system.MediaStoreEntry

/** The gallery grid: a camera row first when withCamera, then a cell per entry; a tap picks or drops it. */
class AttachGalleryAdapter(
        private val selection: SelectionContext,
        private val clicks: PostingAttachGalleryContract.PostingAttachGalleryPresenterContract,
        private val columns: Int,
        private val camera: PostingAttachGalleryContract.PostingAttachGalleryPresenterContract
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val entries = ArrayList<MediaStoreEntry>()
    /**
     * Changing it does not notify the list, so setEntries or refresh must follow for the header to
     * appear or disappear.
     */
    private var withCamera = false

    fun setWithCamera(withCamera: Boolean) {
        this.withCamera = withCamera
    }

    fun setEntries(list: List<MediaStoreEntry>) {
        entries.clear()
        entries.addAll(list)
        notifyDataSetChanged()
    }

    fun refresh() = notifyDataSetChanged()

    fun getEntries(): List<MediaStoreEntry> = entries

    fun getEntry(position: Int) = entries[position]

    /**
     * The header count is 1 with the camera row and 0 without it. For example, with the camera and
     * 5 entries, getItemCount is 6 and position 3 binds entry 2.
     */
    fun getHeaderCount() = if (withCamera) 1 else 0

    fun isFirstItemFullSpan() = withCamera

    override fun getItemCount() = entries.size + getHeaderCount()

    /**
     * View type 1 is the camera header and 0 is an entry cell.
     */
    override fun getItemViewType(position: Int) = if (position < getHeaderCount()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = TextView(parent.context).apply { setText(R.string.photo_camera_roll) }
            view.setOnClickListener { camera.onCameraClick() }
            return object : RecyclerView.ViewHolder(view) {}
        }
        val cell = MediaStoreItemSmallView(parent.context)
        // Cells are square, each one column's share of the parent's measured width; if the parent
        // has not been measured yet, the size is 0.
        cell.layoutParams = RecyclerView.LayoutParams(parent.measuredWidth / columns, parent.measuredWidth / columns)
        val holder = object : RecyclerView.ViewHolder(cell) {}
        // layoutPosition is negative while the holder is unbound, so such taps are dropped. The
        // index sent excludes the header.
        cell.setOnClickListener { holder.layoutPosition.takeIf { it >= 0 }?.let { clicks.onItemClick(it - getHeaderCount()) } }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header holder is a plain TextView, so it binds nothing here.
        val cell = holder.itemView as? MediaStoreItemSmallView ?: return
        val entry = entries[position - getHeaderCount()]
        cell.bind(entry, selection.isSelected(entry))
    }
}
