package com.vk.newsfeed.holders

import android.text.format.DateUtils
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.newsfeed.entries.Post
import com.vk.imageloader.view.VKImageView
import com.dalsaza.lite.R

/** The post's first row: its owner's photo and name and when it was posted. */
class HeaderHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.newsfeed_header_holder, parent) {
    private val photo = itemView.findViewById<VKImageView>(R.id.newsfeed_header_photo)
    private val name = itemView.findViewById<TextView>(R.id.newsfeed_header_name)
    private val date = itemView.findViewById<TextView>(R.id.newsfeed_header_date)

    override fun bind(post: Post) {
        val owner = post.owner
        name.text = owner?.name
        photo.load(owner?.avatar)
        date.text = DateUtils.getRelativeTimeSpanString(post.date * 1000L)
    }

    /** A tap on the row; the post's screens open from its other rows. */
    override fun z() {
    }
}
