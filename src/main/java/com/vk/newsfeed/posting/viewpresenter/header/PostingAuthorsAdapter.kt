/*
 * Adapter for the horizontal author list, keeping at most one selected row by its position.
 * onBindViewHolder writes the selected flag onto each Target, and the holder dims the others.
 * selectTarget moves the position and redraws the old and new rows.
 */
package com.vk.newsfeed.posting.viewpresenter.header

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.vk.imageloader.view.VKImageView
import com.vk.lists.SimpleAdapter
import com.vk.newsfeed.posting.OnAuthorSelectListener
import com.vk.sharing.target.Target
import com.dalsaza.lite.R

class PostingAuthorsAdapter(private val itemClickListener: OnAuthorSelectListener) : SimpleAdapter<Target, PostingAuthorsAdapter.AuthorViewHolder>() {

    /**
     * −1 means nothing is selected, so there is no old row to redraw.
     */
    private var selectedIndex: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorViewHolder = AuthorViewHolder(parent, itemClickListener)

    override fun onBindViewHolder(holder: AuthorViewHolder, i: Int) {
        getItem(i).apply {
            // The flag is stored on the Target object itself and rewritten on every bind, so
            // exactly the row at selectedIndex reads true.
            selected = i == selectedIndex
            holder.bind(this)
        }
    }

    fun selectTarget(target: Target) {
        // indexOf uses equals and takes the first match; a target not in the list leaves the
        // selection unchanged.
        dataSet.getItems().indexOf(target)
            .takeIf { it != -1 }
            ?.let {
                val oldIndex = selectedIndex
                selectedIndex = it
                // For example, a move from 2 to 0 redraws row 2 and then row 0; choosing the same
                // row again redraws it twice.
                if (oldIndex >= 0) {
                    notifyItemChanged(oldIndex)
                }
                notifyItemChanged(selectedIndex)
            }
    }

    /** An author: photo and name, the selected one marked; a tap selects it. */
    class AuthorViewHolder(parent: ViewGroup, private val listener: OnAuthorSelectListener) :
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.posting_author_item, parent, false)) {
        private val photo: VKImageView = itemView.findViewById(R.id.posting_author_photo)
        private val name: TextView = itemView.findViewById(R.id.posting_author_name)

        fun bind(target: Target) {
            photo.load(target.photo)
            name.text = target.name
            // Rows that are not selected show at half opacity.
            itemView.alpha = if (target.selected) 1f else 0.5f
            // The click listener is set again on each bind, so a recycled row reports the target
            // it currently shows.
            itemView.setOnClickListener { listener.onAuthorSelected(target) }
        }
    }
}
