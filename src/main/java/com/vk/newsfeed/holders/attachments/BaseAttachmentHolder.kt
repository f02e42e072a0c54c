package com.vk.newsfeed.holders.attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.newsfeed.displayitems.AttachmentPostDisplayItem
import com.vk.newsfeed.holders.BaseNewsEntryHolder

/** The row of an entry's attachment: the row's attachment is set before onBind shows it. */
abstract class BaseAttachmentHolder(view: View, parent: ViewGroup) : BaseNewsEntryHolder<NewsEntry>(view, parent) {
    constructor(layout: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(layout, parent, false), parent)

    var attachment: Attachment? = null
        private set

    override fun bind(displayItem: PostDisplayItem) {
        attachment = (displayItem as? AttachmentPostDisplayItem)?.attachment
        super.bind(displayItem)
    }

    /** The entry whose attachment the row shows; null before the first bind. */
    val newsEntry: NewsEntry?
        get() = item

    override fun bind(item: NewsEntry) = onBind(item)

    /** Shows attachment in place of the row's own, for the same entry. */
    fun bindAttachment(attachment: Attachment) {
        this.attachment = attachment
        onBind(item)
    }

    abstract fun onBind(newsEntry: NewsEntry?)
}
