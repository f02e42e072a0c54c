package com.vk.newsfeed.holders

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.common.links.OpenFunctions
import com.vk.dto.newsfeed.entries.Videos

/** A videos entry of the feed: its first video's title and who posted it; a tap opens the video. */
class VideosEntryHolder(parent: ViewGroup) : BaseNewsEntryHolder<Videos>(R.layout.video_item, parent) {
    private val title = itemView.findViewById<TextView>(R.id.video_title)
    private val owner = itemView.findViewById<TextView>(R.id.video_owner)

    init {
        itemView.setOnClickListener { onClick() }
    }

    override fun bind(item: Videos) {
        title.text = item.videoAttachment?.getVideoFile()?.title
        owner.text = item.publisher?.name
    }

    override fun onClick() {
        val videos = item ?: return
        videos.videoAttachment?.let { OpenFunctions.openVideo(itemView.context, it.getVideoFile(), videos.getTrackCode(), getPostInteract()?.source, null, null) }
    }
}
