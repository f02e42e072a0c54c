package com.vk.newsfeed.holders

import android.content.Context
import android.text.format.DateUtils
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.NewsEntryActionsHandler
import com.vk.newsfeed.NewsEntryActionsMenuBuilder
import com.vk.imageloader.view.VKImageView
import com.dalsaza.lite.R

/**
 * The post's first row: its owner's photo and name, when it was posted and the button of the
 * entry's menu; onRemoved hears of an entry that the menu takes out of the feed.
 */
class HeaderHolder(parent: ViewGroup, onRemoved: (NewsEntry) -> Unit) : BaseNewsEntryHolder<Post>(R.layout.newsfeed_header_holder, parent) {
    private val photo = itemView.findViewById<VKImageView>(R.id.newsfeed_header_photo)
    private val name = itemView.findViewById<TextView>(R.id.newsfeed_header_name)
    private val date = itemView.findViewById<TextView>(R.id.newsfeed_header_date)

    init {
        itemView.findViewById<TextView>(R.id.newsfeed_header_more).setOnClickListener { v ->
            val menu = NewsEntryActionsMenuBuilder(rootEntry).setReportEnabled(true).setDeleteEnabled(true).buildMenu(v)
            menu.setOnMenuItemClickListener(NewsEntryActionsHandler(v.context, rootEntry, onRemoved))
            menu.show()
        }
    }

    companion object {
        /** The page's name, with a mark after it when the page is official or verified. */
        fun buildTitle(context: Context, name: String?, isOfficial: Boolean, isVerified: Boolean): CharSequence =
            if (isOfficial || isVerified) context.getString(R.string.post_verified_name, name ?: "") else name ?: ""
    }

    override fun bind(post: Post) {
        val owner = post.owner
        name.text = owner?.name
        photo.load(owner?.avatar)
        date.text = DateUtils.getRelativeTimeSpanString(post.date * 1000L)
    }
}
