/*
 * Shows the first poll attached to a post as one line of text, and opens that poll's viewer on a
 * tap. bind keeps the poll in a field, and onClick reads that field later.
 */
package com.vk.newsfeed.holders

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PollAttachment
import com.vk.dto.newsfeed.entries.Post
import com.vk.poll.fragments.PollViewerFragment

/** The post's poll: its question; a tap opens the poll. */
class PollHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.newsfeed_text_holder, parent) {
    private var poll: PollAttachment? = null

    init {
        itemView.setOnClickListener { onClick() }
    }

    override fun bind(post: Post) {
        // A post with no poll attachment leaves poll null: the text is formatted with a null
        // question, and a tap does nothing.
        poll = post.attachments.filterIsInstance<PollAttachment>().firstOrNull()
        (itemView as TextView).text = itemView.context.getString(R.string.poll_attachment, poll?.question)
    }

    override fun onClick() {
        poll?.let { PollViewerFragment.Builder(it.ownerId, it.id, false).withReferrer("feed").open(itemView.context) }
    }
}
