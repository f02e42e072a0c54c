package com.vk.newsfeed.holders

import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref
import android.widget.TextView
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.holders.a.PosterTryButtonDelegate
import com.dalsaza.lite.R
import com.vk.wall.post.PostViewFragment

/** The post's last row: its likes, comments and reposts, with the ad mark of a post marked as one and "Try" under a post on a poster. */
class FooterHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.newsfeed_footer_holder, parent) {
    private val likes = itemView.findViewById<TextView>(R.id.newsfeed_footer_likes)
    private val comments = itemView.findViewById<TextView>(R.id.newsfeed_footer_comments)
    private val reposts = itemView.findViewById<TextView>(R.id.newsfeed_footer_reposts)
    private val ad = itemView.findViewById<View>(R.id.newsfeed_footer_ad)
    private val divider = itemView.findViewById<View>(R.id.newsfeed_footer_divider)
    private val posterTry = PosterTryButtonDelegate(itemView.findViewById(R.id.newsfeed_footer_poster_try))

    override fun bind(post: Post) {
        val res = itemView.resources
        likes.text = res.getString(R.string.newsfeed_likes, post.likes)
        comments.text = res.getString(R.string.newsfeed_comments, post.commentsCount)
        reposts.text = res.getString(R.string.newsfeed_reposts, post.repostsCount)
        // The ad mark, and the line above the card's comments.
        val markedAsAd = Ref.BooleanRef()
        val bottomDivider = Ref.BooleanRef()
        val hasPoster = Ref.BooleanRef()
        FooterUpdateFunction(Ref.ObjectRef(), Ref.IntRef(), Ref.BooleanRef(), Ref.ObjectRef(), markedAsAd, hasPoster,
            bottomDivider, Ref.BooleanRef()).invoke(post)
        posterTry.bind(if (hasPoster.element) post.poster else null)
        ad.visibility = if (markedAsAd.element) View.VISIBLE else View.GONE
        divider.visibility = if (bottomDivider.element) View.VISIBLE else View.GONE
    }

    init {
        itemView.setOnClickListener { onClick() }
    }

    /** A tap opens the post with its comments. */
    override fun onClick() {
        (rootEntry as? Post)?.let { PostViewFragment.Builder(it).open(itemView.context) }
    }
}
