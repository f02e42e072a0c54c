/*
 * Feeds the album spinner. It keeps its own copy of the album list, shows each album's name in a
 * recycled or newly inflated dropdown row, and uses the album id as the row id.
 */
package com.vk.newsfeed.posting.attachments.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.vk.mediastore.system.AlbumEntry

/** The album spinner's rows: each album's name. */
class AttachGalleryAlbumsAdapter : BaseAdapter() {
    private val albums = ArrayList<AlbumEntry>()

    /**
     * The list is copied, so later changes to the caller's list show only after another setAlbums
     * call.
     */
    fun setAlbums(list: List<AlbumEntry>) {
        albums.clear()
        albums.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount() = albums.size

    override fun getItem(position: Int) = albums[position]

    override fun getItemId(position: Int) = albums[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) as TextView
        view.text = albums[position].name
        return view
    }
}
