/*
 * Shows a post's text in a row whose whole view is the TextView, and opens the post on a tap.
 */
package com.vk.newsfeed.holders

import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.newsfeed.entries.Post
import com.dalsaza.lite.R
import com.vk.wall.post.PostViewFragment

/** The post's text. */
class TextHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.newsfeed_text_holder, parent) {
    private val text = itemView as TextView

    override fun bind(post: Post) {
        text.text = post.text
    }

    init {
        // onClick opens rootEntry rather than the bound post, and does nothing when rootEntry is
        // not a Post.
        itemView.setOnClickListener { onClick() }
    }

    /** A tap opens the post with its comments. */
    override fun onClick() {
        (rootEntry as? Post)?.let { PostViewFragment.Builder(it).open(itemView.context) }
    }
}
