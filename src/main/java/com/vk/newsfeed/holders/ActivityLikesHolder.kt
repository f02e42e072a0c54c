/*
 * Feed row showing a post's like activity: up to three overlapping avatars and a summary text with
 * parsed links and emoji. Tapping anywhere on the row opens the likes list for that post.
 */
package com.vk.newsfeed.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.view.PhotoStripView
import com.vk.dto.newsfeed.entries.Post
import com.vk.emoji.Emoji
import com.vk.extensions.dpToPx
import com.vk.extensions.findView
import com.dalsaza.lite.LinkParser
import com.dalsaza.lite.api.wall.LikesGetList
import com.dalsaza.lite.fragments.LikesListNavigator
import com.dalsaza.lite.R
import kotlin.math.min

class ActivityLikesHolder(parent: ViewGroup)
    : BaseNewsEntryHolder<Post>(R.layout.post_activity_likes, parent), View.OnClickListener {

    companion object

    private val photoStrip = itemView.findView<PhotoStripView>(R.id.photo)
    private val summaryView = itemView.findView<TextView>(R.id.text)
    private var likesType = LikesGetList.Type.POST

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(item: Post) {
        bindPost(item)
    }

    fun getAvatarCount(): Int {
        // Capped at three: 5 photos give 3, and no activity or no photos give 0. It reads the
        // holder's bound item, not an argument.
        return min(item.activity?.photos?.size ?: 0, 3)
    }

    fun bindPost(item: Post) {

        photoStrip.setPadding(resources.dpToPx(2f))
        photoStrip.setOverlapOffset(0.8f)
        photoStrip.setCount(getAvatarCount())

        // Missing activity text binds as an empty string.
        summaryView.text = Emoji.getInstance().replaceEmoji(LinkParser.parseLinks(item.activity?.text ?: ""))

        // Without photos the strip is cleared, so a reused row drops the avatars it showed before.
        item.activity?.photos?.let { photoStrip.setImages(it, getAvatarCount()) } ?: photoStrip.clear()
    }

    override fun onClick(view: View) {
        val post = item
        LikesListNavigator(post.ownerId, post.postId).withListType(likesType).open(parent.context)
    }
}
