/*
 * Shows an entry's photo attachments as a horizontal list of PhotoLikeViewHolder cells. The holder
 * keeps one photos list, every cell gets it as its viewer source, and each bind refills it.
 */
package com.vk.feedlikes.viewholders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.dto.newsfeed.entries.Photos
import com.vk.dto.photo.Photo
import com.vk.lists.SimpleAdapter
import com.vk.newsfeed.holders.BaseNewsEntryHolder

/** A photos entry (the feed's "photo" item: photos someone added, or that the user liked) as a row of photo cells. */
class PhotosEntryHolder(parent: ViewGroup) : BaseNewsEntryHolder<Photos>(RecyclerView(parent.context), parent) {
    private val list = itemView as RecyclerView
    private val photos = ArrayList<Photo>()
    private val adapter = object : SimpleAdapter<Photo, RecyclerHolder<Photo>>() {
        // Each cell gets the shared photos list itself, so the viewer opened from any cell sees
        // the entry bound last.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PhotoLikeViewHolder(parent, photos)

        override fun onBindViewHolder(holder: RecyclerHolder<Photo>, position: Int) = holder.bind(getItem(position))
    }

    init {
        list.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
    }

    override fun bind(item: Photos) {
        // The list is cleared and refilled in place rather than replaced, so the cells keep
        // pointing at the current list. Attachments that are not photos are skipped, and null
        // items give no cells.
        photos.clear()
        item.items.orEmpty().filterIsInstance<PhotoAttachment>().mapTo(photos) { it.photo }
        adapter.setItems(photos.toList())
    }
}
