package com.vk.newsfeed.holders

import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.newsfeed.entries.Post
import com.dalsaza.lite.R
import com.vk.wall.post.PostViewFragment

/** The post's last row: its likes, comments and reposts. */
class FooterHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.newsfeed_footer_holder, parent) {
    private val likes = itemView.findViewById<TextView>(R.id.newsfeed_footer_likes)
    private val comments = itemView.findViewById<TextView>(R.id.newsfeed_footer_comments)
    private val reposts = itemView.findViewById<TextView>(R.id.newsfeed_footer_reposts)

    override fun bind(post: Post) {
        val res = itemView.resources
        likes.text = res.getString(R.string.newsfeed_likes, post.likes)
        comments.text = res.getString(R.string.newsfeed_comments, post.commentsCount)
        reposts.text = res.getString(R.string.newsfeed_reposts, post.repostsCount)
    }

    init {
        itemView.setOnClickListener { z() }
    }

    /** A tap opens the post with its comments. */
    override fun z() {
        (rootEntry as? Post)?.let { PostViewFragment.Builder(it).open(itemView.context) }
    }
}
