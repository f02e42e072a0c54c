package com.vk.discover.holders

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.Post
import com.vk.imageloader.view.VKImageView

/** A post's cell of the discover grid: its owner's photo, its text and its likes. */
class PostHolder(parent: ViewGroup, callback: Callback) : BasePostHolder(R.layout.discover_post_holder, parent, callback) {
    private val photo = itemView.findViewById<VKImageView>(R.id.discover_post_photo)
    private val text = itemView.findViewById<TextView>(R.id.discover_post_text)
    private val likes = itemView.findViewById<TextView>(R.id.discover_post_likes)

    override fun bindData(item: DiscoverItem) {
        val post = item.entry as? Post ?: return
        photo.load(post.getOwner()?.avatar)
        text.text = post.text
        updateLikes()
    }

    /** Shows the post's likes again, after they changed elsewhere. */
    fun updateLikes() {
        val post = item?.entry as? Post ?: return
        likes.text = post.likes.toString()
        likes.isSelected = post.isLiked
    }
}
